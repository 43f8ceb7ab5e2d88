/*
 * Horizontal row of thin indicator bars for a pager. setIndicatorCount rebuilds the row from
 * scratch using the current itemDrawable. setActiveItem then dims every bar except the selected
 * one.
 */
package com.mirelix.lavendr.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.prefs.DimensionUtils

class ViewPagerIndicators(context: Context, attrs: AttributeSet?, style: Int) :
    LinearLayout(context, attrs, style) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var itemDrawable: Drawable? = null

    /**
     * Each bar has width MATCH_PARENT and weight 1, so all bars share the row equally. Each is 2dp
     * high with 2dp margins on both sides. itemDrawable is read here, so it must be set before the
     * bars are created.
     */
    private fun addIndicatorView() {
        val indicator = ImageView(context)
        indicator.setImageDrawable(itemDrawable)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(2, context))
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.weight = 1f
        layoutParams.leftMargin = DimensionUtils.dpToPx(2, context)
        layoutParams.rightMargin = DimensionUtils.dpToPx(2, context)
        indicator.layoutParams = layoutParams
        addView(indicator)
    }

    private fun setHorizontalOrientation() {
        this.orientation = HORIZONTAL
    }

    fun clearIndicators() {
        removeAllViews()
    }

    fun setActiveItem(position: Int) {
        for (i in 0 until childCount) {
            // With three bars and position 1, the alphas are 0.6, 1.0 and 0.6. A position out of
            // range leaves all bars at 0.6.
            getChildAt(i).alpha = if (position == i) 1.0f else 0.6f
        }
    }

    fun setIndicatorCount(numberOfIndicators: Int) {
        clearIndicators()

        // After clearing, childCount is 0. A count of 3 therefore adds three bars, while 0 or a
        // negative count adds none.
        if (childCount < numberOfIndicators) {
            for (i in 1..numberOfIndicators) addIndicatorView()
        }
    }

    init {
        setHorizontalOrientation()
    }
}
