/*
 * Feeds a RecyclerView of conversation list items, with ListAdapter diffing the submitted lists.
 * getItemViewType returns the layout id from itemLayoutIdProvider. onCreateViewHolder inflates
 * that layout with data binding, or for view type 0 creates a ComposeView. onBindViewHolder then
 * pushes the item and every putExtra value into the binding, or renders the power-messages flow
 * inside the ComposeView. Extras are only applied when a row binds, so putExtra calls made later
 * reach only rows bound afterwards.
 */
package ui.conversations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.theme2.SurgeComposeTheme
import app.ui.adapter.DiffCallbacks
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.model.entity.view.LorleZo

/**
 * Adapter of conversation list items
 *
 * @property lifecycleOwner is set as lifecycle owner of each binding
 * @property itemLayoutIdProvider assigns layout id to data item type
 * @property variableId is for binding variable id for real data item (not extra)
 */
class ConversationsAdapter internal constructor(
    private val lifecycleOwner: LifecycleOwner?,
    private val itemLayoutIdProvider: (item: ConversationViewItem) -> Int,
    private val variableId: Int = 16,
    private val composeActions: ComposeActions,
    diffCallback: DiffUtil.ItemCallback<ConversationViewItem> = DiffCallbacks.createItemCallback()
) : ListAdapter<ConversationViewItem, ConversationViewHolder>(diffCallback) {

    /**
     * Keyed by binding variable id; a repeated putExtra with the same id replaces the earlier
     * value.
     */
    private val extraVariables: HashMap<Int, Any> = hashMapOf()

    /**
     * Callbacks for Compose-hosted rows; onLorleZoClick is handed to each
     * PowerMessagesListContent.
     */
    data class ComposeActions constructor(
        val onLorleZoClick: (LorleZo) -> Unit
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ConversationViewHolder {
        // view type 0 is the Compose-hosted power messages row
        return if (viewType == 0) {
            // The view type is the layout id itself, so itemLayoutIdProvider must return 0 for the
            // power-messages item and a real layout resource for data-bound items; a 0 never
            // reaches DataBindingUtil.inflate.
            ConversationViewHolder(ComposeView(parent.context))
        } else {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context), viewType, parent, false
            )
            // With a null owner the binding is left without a lifecycle owner.
            if (lifecycleOwner != null) {
                binding.lifecycleOwner = lifecycleOwner
            }
            ConversationViewHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return itemLayoutIdProvider(item)
    }

    /**
     * Returns the adapter so calls chain, e.g. putExtra(a, x).putExtra(b, y).
     */
    fun putExtra(variableId: Int, any: Any): ConversationsAdapter {
        extraVariables[variableId] = any
        return this
    }

    override fun onBindViewHolder(
        holder: ConversationViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Items matching neither branch are left unbound, so the holder keeps whatever it last
        // showed.
        if (item is ConversationViewItem.ConversationItem || item is ConversationViewItem.NewLikeItem || item == ConversationViewItem.Header) {
            // The safe calls make these steps no-ops for a holder built around a ComposeView. The
            // item is set first and the extras after it; executePendingBindings applies them at
            // once, so a recycled row does not show its previous data.
            holder.binding?.setVariable(variableId, item)
            extraVariables.forEach {
                holder.binding?.setVariable(it.key, it.value)
            }
            holder.binding?.executePendingBindings()
        } else if (item is ConversationViewItem.PowerMessagesListItem) {
            // setContent replaces any composition from an earlier bind of this recycled holder.
            // collectAsState keeps the row in step with the item's powerMessages flow without
            // another bind.
            holder.composeView?.setContent {
                val items by item.powerMessages.collectAsState()
                SurgeComposeTheme {
                    // The row only shows while the list is non-empty; ExitTransition.None makes it
                    // disappear instantly when the list empties.
                    AnimatedVisibility(
                        visible = items.isNotEmpty(),
                        exit = ExitTransition.None
                    ) {
                        PowerMessagesListContent(
                            lorleZoList = items,
                            onClick = composeActions.onLorleZoClick
                        )
                    }
                }
            }
        }
    }
}
