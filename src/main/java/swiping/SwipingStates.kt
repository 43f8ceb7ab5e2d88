/*
 * Defines three composable screens for swiping states: an empty state with artwork, text and two
 * buttons, a missing-profile-photo error, and an animated loading screen around a round profile
 * image. They share no state; the caller picks which one to show and passes in the flags, the
 * callbacks and, for loading, the image URL. Each screen reads its strings and images from
 * resources and its colours and text styles from MaterialTheme.
 */
package swiping

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import app.richtext.ErrorScreen
import app.theme2.paragraph
import app.theme2.textColorQuarternary
import app.ui.components.SurgeTextButton
import app.ui.components.TextButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R

/**
 * Every callback defaults to a no-op, so a caller can leave out any action it doesn't handle.
 */
@Composable
fun EmptySwipingState(
    isPrimary: Boolean,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onSkipClick: () -> Unit = {}
) {
    // Bottom arrangement stacks the texts and buttons at the bottom of the screen. The weighted
    // image above them takes up the remaining height, so the text block stays at the bottom on any
    // screen size.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.Y0),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .weight(
                    weight = 1f,
                    fill = true,
                )
                .align(Alignment.CenterHorizontally)
        )
        Text(
            stringResource(R.string.L1),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.h1,
            textAlign = TextAlign.Center
        )
        Text(
            stringResource(R.string.Pa),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.paragraph
        )
        Text(
            stringResource(R.string.Oa),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.paragraph
        )
        Spacer(modifier = Modifier.padding(16.dp))
        // The label is the same either way; only the handler changes. For example, isPrimary =
        // false sends the tap to onSecondaryClick.
        TextButton(
            text = stringResource(R.string.ic),
            modifier = Modifier.padding(horizontal = 16.dp),
            onClick = if (isPrimary) onPrimaryClick else onSecondaryClick
        )
        SurgeTextButton(
            text = stringResource(R.string.D3),
            modifier = Modifier.padding(16.dp),
            onClick = onSkipClick
        )
    }
}

/**
 * Reuses the shared ErrorScreen with a single action, which is wired to onUploadPhotoClick.
 */
@Composable
fun NoProfilePhotoState(onUploadPhotoClick: () -> Unit) {
    ErrorScreen(
        title = stringResource(R.string.R1),
        icon = R.drawable.q0,
        message = stringResource(R.string.Q1),
        primaryActionLabel = stringResource(R.string.s),
        onPrimaryClick = onUploadPhotoClick
    )
}

@Composable
fun SurgeSwipingLoadingState(
    imageUrl: String?,
    useAlternateAnimation: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The flag picks one of two raw animation resources. The composition loads asynchronously,
        // so composition.value can be null at first, and the animation draws nothing until it
        // arrives.
        val composition = rememberLottieComposition(
            LottieCompositionSpec.RawRes(
                if (useAlternateAnimation) R.raw.r else R.raw.q
            )
        )
        // Box draws its children in order, each on top of the last. The looping animation is at
        // the back, and an 84dp circle in the background colour covers its centre. The drawable
        // sits above that, and the 72dp profile image is on top, leaving a ring (84 − 72) / 2 =
        // 6dp wide on each side.
        Box(
            contentAlignment = Alignment.Center
        ) {
            LottieAnimation(
                composition = composition.value,
                iterations = LottieConstants.IterateForever,
            )
            Box(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colors.background,
                        shape = CircleShape
                    )
                    .size(84.dp)
            )
            Image(
                painter = painterResource(id = R.drawable.O0),
                contentDescription = null
            )
            // Clipping to a circle with Crop scaling fills the 72dp circle without stretching the
            // photo, whatever its aspect ratio.
            Image(
                painter = rememberAsyncImagePainter(model = imageUrl),
                contentDescription = stringResource(id = R.string.ec),
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.size(50.dp))

        // String.uppercase() uses locale-independent rules, so the label's case does not depend on
        // the device locale.
        Text(
            text = stringResource(
                R.string.r0
            ).uppercase(),
            style = MaterialTheme.typography.paragraph.copy(
                color = MaterialTheme.colors.textColorQuarternary
            )
        )
    }
}
