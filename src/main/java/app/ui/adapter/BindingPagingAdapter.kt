package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

/**
 * Implementation of [PagingDataAdapter] to support the paging data inside the list and binding support
 * @property showPosition showing position of the element when bind
 * @property itemLayoutIdProvider To support multiple views inside the list based on the viewType
 */
open class BindingPagingAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val itemLayoutIdProvider: (Any?) -> Int,
    diffCallback: DiffUtil.ItemCallback<Any> = DiffCallbacks.createItemCallback(),
    private val showPosition: Boolean = false
) : PagingDataAdapter<Any, BindingViewHolder>(diffCallback) {

    /**
     * To support application specific data such as viewModel etc.
     * @property extraVariables stores the binding variable ids and their values
     */
    private val extraVariables = hashMapOf<Int, Any>()

    /**
     * DSL style function to fluently add variables for data binding to the adapter
     * @return This is generally returned so that it could be chainable with other function
     */
    open fun withExtra(variableId: Int, extra: Any): BindingPagingAdapter {
        // Reusing an id replaces the earlier value; only views bound afterwards see it.
        extraVariables[variableId] = extra
        return this
    }

    /**
     * Function responsible for binding the ViewHolder
     * @param holder the view holder which contains the listItem
     */
    open fun bindItem(holder: BindingViewHolder, position: Int) {
        // Placeholders are bound as a null item, so layouts must tolerate a null item variable.
        holder.binding.setVariable(16, getItem(position))
        // Setting the extra data
        for (variable in extraVariables) {
            // Extras are applied after the item, so an extra that uses the item's variable id
            // replaces it.
            holder.binding.setVariable(variable.key, variable.value)
        }
        // Set the position of the item to the position variable if required
        if (showPosition) {
            // Set only when showPosition is true, and only at bind time.
            holder.binding.setVariable(24, position)
        }
        holder.binding.executePendingBindings()
    }

    /**
     * Function which will called when a new ViewHolder is created for list entry
     * @param parent Parent View Group
     * @param viewType To support multiple views inside the list based on the viewType
     * @return the binding view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), viewType, parent, false
        )
        // Every inflated binding observes LiveData against this owner.
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding)
    }

    /**
     * getItem can return null for a placeholder, so the provider must accept null.
     */
    override fun getItemViewType(position: Int) = itemLayoutIdProvider(getItem(position))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) =
        bindItem(holder, position)
}
