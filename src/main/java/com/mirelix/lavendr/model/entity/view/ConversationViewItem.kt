/*
 * Closed set of row kinds for the conversation list: a header, rows backed by StateFlows, and one
 * row per conversation.
 */
package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.entity.NewLikes
import kotlinx.coroutines.flow.StateFlow

sealed class ConversationViewItem {
    object Header : ConversationViewItem()

    data class NewLikeItem(
        val newLikes: StateFlow<NewLikes?>
    ) : ConversationViewItem()

    data class PowerMessagesListItem(
        val powerMessages: StateFlow<List<LorleZo>>
    ) : ConversationViewItem()

    /**
     * Pairs a conversation with a chatbot-enabled flag and an optional user name.
     */
    data class ConversationItem(
        val conversation: Conversation,
        val isChatBotEnabled: Boolean,
        val userName: String?
    ) : ConversationViewItem()
}
