/*
 * Draws a profile photo that can zoom from config.scale down to 1f over config.duration
 * milliseconds once config.animate becomes true. With a duration of zero or less it draws the
 * plain image with no animation state. The done callback runs when the animated image leaves
 * composition, not when the tween ends.
 */
package profilecard

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

@Composable
fun ProfileCardImage(painter: Painter,
                     contentDescription: String?,
                     config: ProfileCardImageConfig,
                     scale: ContentScale = ContentScale.Crop,
                     modifier: Modifier) {
    if (config.hasDuration()) {
        var animateScale by remember { mutableStateOf(false) }
        // Example: with the defaults, scale starts at 1.25f; when animate turns true it eases to
        // 1f over 5000 ms, and turning it false eases back to 1.25f.
        val scalePic by animateFloatAsState(
                targetValue = if (animateScale) 1f else config.scale,
                animationSpec = tween(config.duration, easing = LinearOutSlowInEasing),
                label = "Photo scale animation"
        )
        Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = modifier
                        .graphicsLayer {
                            scaleX = scalePic
                            scaleY = scalePic
                            // Pivot at the horizontal centre and bottom edge, so the bottom edge
                            // stays fixed while the zoom runs.
                            transformOrigin = TransformOrigin(0.5f, 1f)
                        },
                contentScale = scale
        )
        // Keyed on config.animate, so the target flips each time that flag changes.
        LaunchedEffect(config.animate) {
            animateScale = config.animate
        }

        // Keyed on Unit, so it is set up once and holds the config from the first composition;
        // later config changes do not change which callback fires.
        DisposableEffect(Unit) {
            ImageDisposableEffectResult(config)
        }
    } else {
        Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = modifier,
                contentScale = scale
        )
    }
}
