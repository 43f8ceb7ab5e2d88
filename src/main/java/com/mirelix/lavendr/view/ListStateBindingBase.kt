package com.mirelix.lavendr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame that shows either its content (the children declared in the layout) or one state view
 * (loading, offline, error, empty, location ...) registered under a string key.
 */
open class ListStateBindingBase(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    object ViewState {
        const val DEFAULT = "default"
    }

    private val stateViews = LinkedHashMap<String, View>()

    /** DEFAULT or a key without a view shows the content. */
    var currentState: String = ViewState.DEFAULT
        set(value) {
            field = value
            for (i in 0 until childCount) applyVisibility(getChildAt(i))
        }

    fun addStateView(key: String, view: View) {
        stateViews.put(key, view)?.let { removeView(it) }
        addView(view)
    }

    /** Replaces the view registered under key. */
    fun add(key: String, view: View) = addStateView(key, view)

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        applyVisibility(child)
    }

    private fun applyVisibility(child: View) {
        val shown = stateViews[currentState]
        val visible = if (child in stateViews.values) child === shown else shown == null
        child.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
