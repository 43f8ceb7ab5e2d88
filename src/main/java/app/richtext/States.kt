/*
 * Full-screen Compose states for errors and loading. ErrorScreen stacks an icon, a title, an
 * optional message and one action button. ErrorState, LocationError and NetworkOfflineError each
 * delegate to it, filling in resource strings and wiring their callback to the button.
 * LoadingState and SurgeLogoLoadingState center a progress spinner or a looping Lottie animation
 * inside whatever modifier the caller passes.
 */
package app.richtext

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.ui.components.TextButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R

/**
 * The title also serves as the image's content description, and the icon falls back to
 * R.drawable.M2 when none is given.
 */
@Composable
fun ErrorScreen(
    title: String,
    @DrawableRes icon: Int = R.drawable.M2,
    message: String? = null,
    primaryActionLabel: String,
    onPrimaryClick: () -> Unit = {}
) {
    // With bottom arrangement and the image weighted, the image absorbs all leftover height, so
    // the title, message and button stay pinned to the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the image slot the remaining height, and wrapContentSize draws the
        // painter at its own size, centered in that slot.
        Image(
            painter = painterResource(id = icon),
            contentDescription = title,
            modifier = Modifier
                .wrapContentSize()
                .weight(1f)
                .align(Alignment.CenterHorizontally)
        )
        Text(
            text = title,
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        // A null message emits nothing, so its 32dp of padding disappears too.
        message?.let {
            Text(
                text = it,
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.paragraph
            )
        }
        // A Spacer with only padding(16.dp) measures 32dp square, which leaves a 32dp gap above
        // the button.
        Spacer(modifier = Modifier.padding(16.dp))
        TextButton(
            modifier = Modifier.padding(16.dp),
            text = primaryActionLabel,
            onClick = { onPrimaryClick() }
        )
    }
}

@Composable
fun ErrorState(
    title: String? = null,
    message: String? = null,
    onRetry: () -> Unit = {}
) {
    // Caller strings replace the defaults only when they are non-null. The retry label uses the
    // same resource as NetworkOfflineError.
    ErrorScreen(
        title = title ?: stringResource(id = R.string.j1),
        message = message ?: stringResource(id = R.string.c6),
        primaryActionLabel = stringResource(id = R.string.V3),
        onPrimaryClick = onRetry
    )
}

@Composable
fun LoadingState(color: Color = MaterialTheme.colors.primary, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(color = color)
    }
}

@Composable
fun SurgeLogoLoadingState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The composition stays null until the raw resource loads, and LottieAnimation draws
        // nothing until then.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(
                if (isSystemInDarkTheme()) {
                    R.raw.v
                } else {
                    R.raw.u
                }
            )
        )
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(64.dp),
            iterations = LottieConstants.IterateForever
        )
    }
}

@Composable
fun LocationError(
    title: String? = null,
    message: String? = null,
    onEnableClick: () -> Unit
) {
    // This passes its own icon, and onEnableClick has no default, so every caller must supply the
    // action.
    ErrorScreen(
        title = title ?: stringResource(id = R.string.P1),
        icon = R.drawable.l0,
        message = message ?: stringResource(id = R.string.O1),
        primaryActionLabel = stringResource(id = R.string.p),
        onPrimaryClick = onEnableClick
    )
}

@Composable
fun NetworkOfflineError(onReloadClick: () -> Unit) {
    ErrorScreen(
        title = stringResource(id = R.string.wa),
        icon = R.drawable.S0,
        message = stringResource(id = R.string.g6),
        primaryActionLabel = stringResource(id = R.string.V3),
        onPrimaryClick = onReloadClick
    )
}
