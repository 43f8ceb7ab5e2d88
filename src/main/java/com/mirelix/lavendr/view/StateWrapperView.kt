/*
 * Container that registers four state views (loading, offline, error, empty) with
 * ListStateBindingBase, each built from a data binding. All four are inflated during construction
 * through bindStates. A click listener is pushed into the offline, error and empty bindings under
 * variable id 19 whenever a non-null listener is assigned.
 */
package com.mirelix.lavendr.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.databinding.ActionButtonBinding4
import app.databinding.ActionButtonBinding6
import app.databinding.ButtonItemBinding2
import app.databinding.SimpleLayoutBinding

class StateWrapperView(context: Context, attrs: AttributeSet) : ListStateBindingBase(context, attrs) {

    /**
     * A non-null value is pushed into the three bindings through .value. Assigning null only
     * updates the field and leaves the bindings with the listener they already had.
     */
    var listener: View.OnClickListener? = null
        set(value) {
            if (value != null) {
                errorBinding.value.setVariable(19, value)
                emptyBinding.value.setVariable(19, value)
                offlineBinding.value.setVariable(19, value)
            }
            field = value
        }

    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * If a listener is already set when this binding is first inflated, it is copied in.
     */
    private val offlineBinding: Lazy<ActionButtonBinding6> = lazy {
        ActionButtonBinding6.inflate(inflater)
            .apply { this@StateWrapperView.listener?.let { l -> setVariable (19, l) } }
    }
    private val errorBinding: Lazy<ButtonItemBinding2> = lazy {
        ButtonItemBinding2.inflate(inflater)
            .apply { this@StateWrapperView.listener?.let { l -> setVariable(19, l) } }
    }
    private val loadingBinding: Lazy<SimpleLayoutBinding> = lazy {
        SimpleLayoutBinding.inflate(inflater)
    }
    private val emptyBinding: Lazy<ActionButtonBinding4> = lazy {
        ActionButtonBinding4.inflate(inflater)
            .apply { this@StateWrapperView.listener?.let { l -> setVariable(19, l) } }
    }

    /**
     * This block must stay below the lazy declarations. Kotlin runs initializers in order, and
     * bindStates reads those delegates.
     */
    init {
        bindStates()
    }

    /**
     * Forces each lazy binding to inflate and hands its root view to addStateView under its state
     * name.
     */
    private fun bindStates() {
        addStateView("loading",
            loadingBinding.value.root
        )
        addStateView("offline",
            offlineBinding.value.root
        )
        addStateView("error",
            errorBinding.value.root
        )
        addStateView("empty",
            emptyBinding.value.root
        )
    }

    override fun isInEditMode(): Boolean {
        return true
    }
}
