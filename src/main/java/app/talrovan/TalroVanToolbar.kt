/*
 * Two top-bar composables, each sized by a height the caller passes in. CollapsedTopBar is driven
 * by a visible flag: it animates its background opacity and fades a title in or out.
 * ExpandedTopBar draws a cropped background image with an icon, a title and a subtitle stacked
 * near the bottom. It also widens its own measurement by 20dp. The two share no state, so either
 * can be used alone.
 */
package app.talrovan

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import com.mirelix.lavendr.R

@Composable
fun CollapsedTopBar(visible: Boolean, height: Dp, modifier: Modifier = Modifier) {

    // Animates between fully clear and fully opaque over 200 ms, so the background fades rather
    // than snapping when visible changes.
    val backgroundAlpha = animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(200),
        label = "bg-alpha"
    )

    // Padding comes after height, so the 16dp inset sits inside the fixed height, and the title is
    // anchored at the bottom centre.
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.background.copy(alpha = backgroundAlpha.value))
            .fillMaxWidth()
            .height(height)
            .padding(16.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The title fades in with the default spec but fades out in 10 ms, so text vanishes almost
        // at once while the background keeps fading for 200 ms.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(animationSpec = tween(10)),
            content = {
                Text(text = stringResource(id = R.string.f7))
            }
        )
    }
}

@Composable
fun ExpandedTopBar(height: Dp) {
    Box(
            modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .height(height)
                    .fillMaxWidth()
                    // Measures the content 20dp wider than the incoming max width
                    .layout { measurable, constraints ->
                        val horizontal = 20.dp
                        // After fillMaxWidth the min and max width both equal the incoming width,
                        // so only the max rises; at density 3 with 1080 px, the max becomes 1080 +
                        // 60 = 1140 px.
                        val placeable = measurable.measure(
                                constraints.copy(maxWidth = constraints.maxWidth + horizontal.roundToPx())
                        )
                        // Reports the widened placeable's size and places it at the origin.
                        layout(placeable.width, placeable.height) {
                            placeable.place(0, 0)
                        }
                    },
            contentAlignment = Alignment.BottomCenter
    ) {
        // Fills the whole box, and Crop scales the image to cover it, trimming whatever overflows.
        Image(
            painter = painterResource(id = R.drawable.h),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Bottom padding lifts the stacked icon and texts 32dp above the bar's bottom edge.
        Column(
                modifier = Modifier.padding(bottom = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.z0),
                contentDescription = stringResource(id = R.string.f7),
                modifier = Modifier.size(28.dp),
            )
            Text(text = stringResource(id = R.string.f7), style = MaterialTheme.typography.h1)
            // The subtitle uses the paragraph style imported from app.theme2.
            Text(text = stringResource(id = R.string.e7), style = MaterialTheme.typography.paragraph)
        }
    }
}
