/*
 * Inflates data-bound layouts and registers their roots with a StateWrapperView under the keys
 * "empty" and "location". It also updates the wrapper's current state and click listener. The two
 * inflating functions differ only in the key they register under.
 */
@file:JvmName("StateWrapperBindings")

package app.choice.state

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.mirelix.lavendr.view.StateWrapperView

fun StateWrapperView.showEmptyState(
    layoutRes: Int,
    variables: HashMap<Int, Any?>?,
    lifecycleOwner: LifecycleOwner?
) {
    // The layout is inflated detached, with no parent and no attach. The lifecycle owner is set
    // before the variables, which are applied by binding id. A null map applies no variables.
    val binding = DataBindingUtil.inflate<ViewDataBinding>(
        LayoutInflater.from(context),
        layoutRes,
        null,
        false
    )
    if (lifecycleOwner != null) {
        binding.lifecycleOwner = lifecycleOwner
    }
    variables?.forEach { (variableId, value) ->
        binding.setVariable(variableId, value)
    }
    add("empty", binding.root)
}

fun StateWrapperView.showLocationState(
    layoutRes: Int,
    variables: HashMap<Int, Any?>?,
    lifecycleOwner: LifecycleOwner?
) {
    val binding = DataBindingUtil.inflate<ViewDataBinding>(
        LayoutInflater.from(context),
        layoutRes,
        null,
        false
    )
    if (lifecycleOwner != null) {
        binding.lifecycleOwner = lifecycleOwner
    }
    variables?.forEach { (variableId, value) ->
        binding.setVariable(variableId, value)
    }
    add("location", binding.root)
}

/**
 * Null arguments leave the current state and listener unchanged, so a caller can update one
 * without clearing the other.
 */
fun StateWrapperView.configureState(
    state: String?,
    listener: View.OnClickListener?
) {
    if (state != null) {
        currentState = state
    }
    if (listener != null) {
        this.listener = listener
    }
}
