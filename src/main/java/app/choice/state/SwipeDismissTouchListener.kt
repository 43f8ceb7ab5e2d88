/*
 * Touch listener that drags swipeView horizontally and, on release, animates it either off by the
 * touched view's width or back to rest. Only swipeView's translationX moves; the width of the view
 * receiving events sets the distances. Callbacks report the first move of a drag, a dismissal, or
 * a return to rest. SwipeAnimatorListener then hides a dismissed view once its animation ends.
 */
package app.choice.state

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import app.prefs.DimensionUtils
import kotlin.math.abs

class SwipeDismissTouchListener(
    val swipeView: View,
    private val onDragStart: () -> Unit,
    private val onDragStop: () -> Unit,
    private val onDismissed: () -> Unit
) : View.OnTouchListener {
    private var startX: Float = 0.0f
    private var isTracking: Boolean = false
    private var dragStarted: Boolean = false

    private fun settle(parentWidth: Int) {
        // The threshold is one third of the width. For example, a width of 900 gives 300: a
        // release at -350 animates to -900 and dismisses, while a release at 250 snaps back to 0.
        val swipeThresholdDistance = parentWidth / 3
        val translationX = swipeView.translationX
        val finalTranslation = when {
            translationX < -swipeThresholdDistance -> -parentWidth.toFloat()
            translationX > swipeThresholdDistance -> parentWidth.toFloat()
            else -> 0f
        }

        // Callbacks fire when the animation starts, not when it ends. onDragStop runs only on a
        // return to rest. dragStarted is cleared in both cases.
        when (finalTranslation != 0f) {
            true -> {
                onDismissed.invoke()
                dragStarted = false
            }
            false -> {
                onDragStop.invoke()
                dragStarted = false
            }
        }

        val animator =
            ObjectAnimator.ofFloat(swipeView, "translationX", translationX, finalTranslation)
        animator.addListener(SwipeAnimatorListener(finalTranslation, this))
        animator.duration = 150
        animator.start()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val frame = Rect()
                    swipeView.getHitRect(frame)
                    // getHitRect is in swipeView's parent coordinates, while event x and y are
                    // relative to v. The check therefore matches presses on swipeView when v is
                    // its parent.
                    if (frame.contains(event.x.toInt(), event.y.toInt())) {
                        isTracking = true
                    }
                    // Raw screen coordinates keep the movement delta independent of swipeView's
                    // own translation.
                    startX = event.rawX
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTracking = false
                    // v must be non-null here. settle runs even after a release without any drag,
                    // which then triggers onDragStop.
                    settle(v!!.width)
                    // A release with swipeView less than 8dp from rest counts as a tap.
                    if (abs(swipeView.translationX) < DimensionUtils.dpToPx(8, v.context)) {
                        v.performClick()
                    }
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    if (isTracking) {
                        // Each move adds only the delta since the previous event and then rebases
                        // startX, so translation accumulates. onDragStart fires once, until settle
                        // clears dragStarted.
                        swipeView.translationX += event.rawX - startX
                        startX = event.rawX
                        if (!dragStarted) {
                            dragStarted = true
                            onDragStart.invoke()
                        }
                    }
                    true
                }

                else -> false
            }
        } else {
            return false
        }
    }

}
