/*
 * Holds tuning defaults for the swiping stack, passed whole into each SwipeAnimator.
 */
package app.swiping

data class SwipingStackConfig(
    val swipeDuration: Int = 500,
    val swipeThreshold: Float = 0.3f,
    val visibleCount: Int = 3,
    val maxDegree: Float = 20f,
    val rotateRatio: Int = 60,
    val ctaPosition: CtaPosition = CtaPosition.Docked,
)
