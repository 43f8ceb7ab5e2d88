package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.mirelix.lavendr.R

/**
 * Implementation of [ListAdapter] that allow dynamic binding for a ComposeView defined in the layout
 * @property composeViewId The resource id of the compose view, by default it is looked for [R.id.v]
 * @property onBindComposeView called when a compose view is bound
 * @property itemLayoutIdProvider called to populate getItemViewType
 */
class ComposeListAdapter(
    private val lifecycleOwner: LifecycleOwner?,
    private val itemLayoutIdProvider: (Any) -> Int,
    private val onBindComposeView: (Any?, ComposeView) -> Unit = EmptyComposeBinder,
    private val composeViewId: Int = R.id.v,
    private val variableId: Int = 16,
    diffCallback: DiffUtil.ItemCallback<Any> = DiffCallbacks.createItemCallback()
) : ListAdapter<Any, BindingViewHolder>(diffCallback) {

    /**
     * To support application specific data such as viewModel etc. used for binding the element in the list
     * @property extraVariables stores the binding variable ids and their values
     */
    private val extraVariables = hashMapOf<Int, Any>()

    /**
     * DSL style function to fluently add variables for data binding to the adapter
     * @return This is generally returned so that it could be chainable with other function
     */
    fun withExtra(variableId: Int, extra: Any): ComposeListAdapter {
        // Reusing an id replaces the earlier value; only views bound afterwards see it.
        extraVariables[variableId] = extra
        return this
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.binding.setVariable(variableId, getItem(position))
        // Setting the extra data
        for (variable in extraVariables) {
            // Extras are applied after the item, so an extra that uses the item's variable id
            // replaces it.
            holder.binding.setVariable(variable.key, variable.value)
        }
        // Applies the bindings now rather than on the next frame, so a recycled view never shows
        // the previous item.
        holder.binding.executePendingBindings()

        // Looking for compose view in layout to apply properties
        holder.binding.root.findViewById<ComposeView>(composeViewId)?.let {
            // Runs only when the layout contains composeViewId, and after the bindings above have
            // been applied.
            onBindComposeView(getItem(position), it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), viewType, parent, false
        )

        // With no owner, LiveData used in the layout is not observed.
        lifecycleOwner?.let { binding.lifecycleOwner = lifecycleOwner }
        return BindingViewHolder(binding)
    }

    /**
     * The view type is the layout resource id itself, which onCreateViewHolder inflates directly.
     */
    override fun getItemViewType(position: Int) = itemLayoutIdProvider(getItem(position))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) =
        bindItem(holder, position)
}
