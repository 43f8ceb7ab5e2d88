/*
 * Builds one SwipeAnimator sized from the screen and host view and keeps it across recompositions.
 * A rewind direction starts the card off screen to that side.
 */
package app.swiping

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp

@Composable
fun rememberSwipingCardState(
    config: SwipingStackConfig,
    rewindDirection: RewindDirection = RewindDirection.None
): SwipeAnimator {
    val configuration = LocalConfiguration.current
    val dimension = LocalDensity.current
    // These convert dp to pixels, e.g. 400dp at density 2.5 gives 1000f.
    val screenWidth = dimension.run { configuration.screenWidthDp.dp.toPx() }
    val screenHeight = dimension.run { configuration.screenHeightDp.dp.toPx() }
    // These use the host view's pixel size as read during this composition.
    val viewWidth = LocalView.current.width.toFloat()
    val viewHeight = LocalView.current.height.toFloat()
    val scope = rememberCoroutineScope()

    // remember has no keys, so later changes to config, sizes or rewindDirection do not rebuild
    // the state.
    val state = remember {
        val initialOffsetX: Float = when (rewindDirection) {
            // A card two screen widths away is fully hidden, e.g. -2000f for a 1000px screen.
            RewindDirection.Left -> -(screenWidth * 2)
            RewindDirection.Right -> screenWidth * 2
            RewindDirection.None -> 0f
        }
        SwipeAnimator(
            swipeX = Animatable(initialValue = initialOffsetX),
            swipeY = Animatable(initialValue = 0f),
            newScale = Animatable(initialValue = 1f),
            swipeThreshold = screenWidth,
            maxSwipeDistance = screenHeight,
            cardWidth = viewWidth,
            cardHeight = viewHeight,
            config = config,
            coroutineScope = scope
        )
    }
    return state
}
