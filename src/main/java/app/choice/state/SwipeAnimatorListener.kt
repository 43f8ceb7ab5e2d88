/*
 * When a settle animation ends at a nonzero target, hides the swiped view and resets its
 * translation. An animation back to 0f changes nothing.
 */
package app.choice.state

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class SwipeAnimatorListener(
    private val finalTranslation: Float,
    private val swipe: SwipeDismissTouchListener
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (finalTranslation != 0f) {
            swipe.swipeView.visibility = View.GONE
            swipe.swipeView.translationX = 0f
        }
    }
}
