/*
 * Moves one card's X and Y offset and its scale through three Animatables, each animation launched
 * as its own coroutine in the given scope. Drag deltas go through animateOffset, and onRelease
 * then either throws the card with swipeLeft or swipeRight or springs it back with resetCard. A
 * throw records a SwipeEvent in state, which only cancelSwipe clears. Getters derive progress and
 * rotation from the current offsets.
 */
package app.swiping

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SwipeAnimator(
  private val swipeX: Animatable<Float, AnimationVector1D>,
  private val swipeY: Animatable<Float, AnimationVector1D>,
  private val newScale: Animatable<Float, AnimationVector1D>,
  private val swipeThreshold: Float,
  private val maxSwipeDistance: Float,
  private val cardWidth: Float,
  private val cardHeight: Float,
  private val config: SwipingStackConfig,
  private val coroutineScope: CoroutineScope,
) {
  private val springSpec = spring<Float>(dampingRatio = 0.75f, stiffness = 200f)

  /**
   * Set before the throw animation starts and kept after it ends.
   */
  var state: SwipeEvent? = null
    private set

  val swipeXValue
    get() = swipeX.value

  val swipeYValue
    get() = swipeY.value

  /**
   * Divides the larger axis offset by half of that axis's limit; the sign comes from X only. With
   * swipeThreshold 300, x=-90 and y=40, the result is 90/150 = 0.6, so -0.6.
   */
  val swipeProgress: Float
    get() {
      val normalizedX = abs(swipeXValue)
      val normalizedY = abs(swipeYValue)
      val coordDiff =
        if (normalizedX < normalizedY) {
          // We're dragging card vertically
          normalizedY / (maxSwipeDistance / 2f)
        } else {
          // Otherwise we're dragging horizontally
          normalizedX / (swipeThreshold / 2f)
        }
      // X at or below zero gives a result at or below zero, even for a vertical drag.
      return (if (swipeXValue > 0f) coordDiff else -coordDiff).coerceIn(-1f, 1f)
    }

  /**
   * Divides X by rotateRatio and clamps the result to ±maxDegree.
   */
  val normalizedSwipeX
    get() =
      (swipeX.value / config.rotateRatio).coerceIn(-config.maxDegree, config.maxDegree)

  fun isSwipedFarEnough(): Boolean {
    // Reads the current animated X, while onRelease uses the target X and the config ratio.
    return kotlin.math.abs(swipeX.value) > swipeThreshold
  }

  fun animateOffset(offset: Offset) {
    // Adds the delta to targetValue rather than value, so deltas accumulate while an earlier
    // animation is still running.
    coroutineScope.launch { swipeX.animateTo(swipeX.targetValue + offset.x) }

    coroutineScope.launch { swipeY.animateTo(swipeY.targetValue + offset.y) }

    coroutineScope.launch {
      // Half the card diagonal. For a 300x400 card this is 250, so a target 125 away gives a ratio
      // of 0.5, a factor of 0.025 and a scale of 0.975.
      val maxDistance = Offset(cardWidth, cardHeight).getDistance() / 2
      val distanceRatio =
        Offset(swipeX.targetValue, swipeY.targetValue).getDistance() / maxDistance
      val factor =
        (1f - min(1f, distanceRatio)) * 0.05f
      val scaleValue = 1f - factor
      newScale.animateTo(scaleValue)
    }
  }

  fun resetCard() {
    coroutineScope.launch { swipeX.animateTo(targetValue = 0f, animationSpec = springSpec) }

    coroutineScope.launch { swipeY.animateTo(targetValue = 0f, animationSpec = springSpec) }

    coroutineScope.launch {
      newScale.animateTo(0.95f, animationSpec = springSpec)
    }
  }

  fun onRelease() {
    // Target X as a multiple of swipeThreshold. A target of 450 with a threshold of 300 gives 1.5,
    // which throws the card if config.swipeThreshold is below that.
    val swipeDiff = abs(swipeX.targetValue) / abs(swipeThreshold)

    if (swipeDiff > config.swipeThreshold) {
      // Throw card away
      if (swipeX.targetValue > 0) {
        swipeRight(useAnimation = true, isActionTriggered = false, isRewindTriggered = false)
      } else {
        swipeLeft(useAnimation = true, isActionTriggered = false, isRewindTriggered = false)
      }
    } else {
      // Bring card back to original position
      resetCard()
    }
  }

  /**
   * Same animations as resetCard, but it also clears state.
   */
  fun cancelSwipe() {
    state = null

    coroutineScope.launch { swipeX.animateTo(targetValue = 0f, animationSpec = springSpec) }

    coroutineScope.launch { swipeY.animateTo(targetValue = 0f, animationSpec = springSpec) }

    coroutineScope.launch {
      newScale.animateTo(0.95f, animationSpec = springSpec)
    }
  }

  /**
   * The flags are only stored in the event, and the tween runs either way. Y and scale are not
   * animated.
   */
  fun swipeLeft(
    useAnimation: Boolean = true,
    isActionTriggered: Boolean = false,
    isRewindTriggered: Boolean = false,
  ) {
    state = SwipeEvent.LeftSwipe(useAnimation, isActionTriggered, isRewindTriggered)

    coroutineScope.launch {
      swipeX.animateTo(-(swipeThreshold * 2), animationSpec = tween(config.swipeDuration))
    }
  }

  fun swipeRight(
    useAnimation: Boolean = true,
    isActionTriggered: Boolean = false,
    isRewindTriggered: Boolean = false,
  ) {
    // Mirrors swipeLeft, animating X to a positive value.
    state = SwipeEvent.RightSwipe(useAnimation, isActionTriggered, isRewindTriggered)

    coroutineScope.launch {
      swipeX.animateTo(swipeThreshold * 2, animationSpec = tween(config.swipeDuration))
    }
  }
}
