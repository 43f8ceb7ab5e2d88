/*
 * Shows archived conversations from ConversationListViewModel in a list whose adapter diffs rows
 * by conversation id. Tapping a row opens ChatActivity for the other user, and swiping a row opens
 * a confirm dialog. Confirming calls hideConversation and tracks the unarchive swipe. Cancelling
 * calls notifyItemChanged on the swiped position so the row is drawn again in place. onCreate
 * attaches the swipe helper to the recycler view after super.onCreate and records the screen view.
 */
package com.mirelix.lavendr.ui.conversations

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.choice.state.SwipeDeleteCallback
import app.databinding.RecyclerToolbarBinding
import app.ext.resolveThemeAttribute
import app.ui.adapter.ComposeListAdapter
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
// The theme attribute o is declared by the app (res/values/attrs.xml); the app R holds Material's attrs too.
import com.mirelix.lavendr.R as MaterialR
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.view.Conversation
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.ui.chat.ChatActivity
import dialog.showConfirmDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.conversations.ConversationListViewModel
import ui.conversations.ListViewModel

class ConversationsArchiveActivity : ToolbarActivity(R.layout.activity_conversations_archive, ActivityTitleRes.up), ListViewModel {
    companion object {
        fun createIntent(context: Context) = Intent(context, ConversationsArchiveActivity::class.java)
    }

    /**
     * Every item gets the same row layout, whatever its runtime type.
     */
    private object ConversationItemLayoutProvider: (Any) -> Int {
        override fun invoke(it: Any) = R.layout.item_conversation
    }

    private class ConversationDiffCallback :
        DiffUtil.ItemCallback<ConversationViewItem.ConversationItem>() {
        /**
         * A matching id marks the same row, so DiffUtil can move it instead of removing and
         * re-inserting it; areContentsTheSame then uses == to decide whether the row must be bound
         * again.
         */
        override fun areItemsTheSame(
            oldItem: ConversationViewItem.ConversationItem,
            newItem: ConversationViewItem.ConversationItem
        ) =
            oldItem.conversation.id == newItem.conversation.id

        override fun areContentsTheSame(
            oldItem: ConversationViewItem.ConversationItem,
            newItem: ConversationViewItem.ConversationItem
        ) =
            oldItem == newItem
    }


    //region Swipe archive
    private val swipeCallback by lazy {
        // Lazy, so the drawable and colour lookups run on first use in onCreate rather than while
        // the Activity is being constructed; the !! fails at once if the drawable comes back null.
        SwipeDeleteCallback(
            this,
            48,
            ContextCompat.getDrawable(this, R.drawable.ic_archive_swipe)!!,
            ColorDrawable(ContextCompat.getColor(this, R.color.archive_swipe)),
            onSwipedAction = SwipeActionHandler(this)
        )
    }

    /**
     * Holds the activity so it can reach its viewModel, binding and showArchiveDialog; if the
     * conversation list is null, no dialog is shown.
     */
    private class SwipeActionHandler(val activity: ConversationsArchiveActivity): (RecyclerView.ViewHolder) -> Unit {
        override fun invoke(viewHolder: RecyclerView.ViewHolder) {
            // The cancel callback rebinds the row at the same position, which brings it back from
            // its swiped-away state.
            activity.viewModel.conversations.value?.get(viewHolder.bindingAdapterPosition)?.also { data ->
                activity.showArchiveDialog(data.conversation) {
                    (activity.binding as RecyclerToolbarBinding).recyclerView.adapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
                }
            }
        }
    }
    //endregion

    override val viewModel: ConversationListViewModel by viewModel()

    private val eventTracker: EventTracker by inject()

    // 19 is the data binding variable id of the item click listener
    @Suppress("UNCHECKED_CAST")
    override val adapter = ComposeListAdapter(this, ConversationItemLayoutProvider,
        diffCallback = ConversationDiffCallback() as DiffUtil.ItemCallback<Any>).withExtra(19, app.callback2.PhotoHandler<ConversationViewItem.ConversationItem> { conversationItem -> openChat(conversationItem) })
    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    override fun onViewReady() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching here enables swipe gestures on the list for the life of the Activity.
        ItemTouchHelper(swipeCallback).attachToRecyclerView((binding as RecyclerToolbarBinding).recyclerView)
        eventTracker.trackScreen(AnalyticsEvent.ScreenView.Screen.ChatArchive)
    }


    /**
     * Opens the chat by the other participant's user id, not by the conversation id.
     */
    private fun openChat(conversationItem: ConversationViewItem.ConversationItem) {
        with(conversationItem.conversation) {
            startActivity(
                ChatActivity.newIntentForUserId(
                    this@ConversationsArchiveActivity,
                    otherUser.id,
                    true,
                ),
            )
        }
    }

    private fun showArchiveDialog(
        conversation: Conversation,
        onCancel: () -> Unit
    ) {
        // Both negativeAction and cancelAction run onCancel, so every way of backing out restores
        // the row, and only positiveAction hides the conversation; the tag names the dialog in the
        // fragment manager.
        showConfirmDialog(
            "",
            message = getString(R.string.archive_dialog_message),
            positiveBtnText = R.string.archive_dialog_confirm,
            negativeButton = true,
            cancelable = true,
            negativeBtnText = R.string.cancel,
            positiveBtnColor = resolveThemeAttribute(MaterialR.attr.o),
            negativeBtnColor = ContextCompat.getColor(this, R.color.archive_swipe),
            negativeAction = {
                onCancel()
            },
            positiveAction = {
                viewModel.hideConversation(conversation)
                eventTracker.track(AnalyticsEvent.ChatArchiveUnarchiveSwipe)
            },
            cancelAction = {
                onCancel()
            }
        ).show(supportFragmentManager, "archive_conversation")
    }
}
