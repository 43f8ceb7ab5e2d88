/*
 * Animator listener that sets the view to GONE when an animation ends, which also happens after a
 * cancel.
 */
package com.mirelix.lavendr.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideViewOnAnimationEnd(
    private val view: View,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
