package com.mirelix.lavendr.model.entity.view

import oj.w_2

/**
 * Rows of the conversation list. Header is a single object, so every header is the same instance.
 */
sealed class ConversationViewItem {
    object Header : ConversationViewItem()

    data class NewLikeItem(
        val newLikes: w_2
    ) : ConversationViewItem()

    data class PowerMessagesListItem(
        val powerMessages: w_2
    ) : ConversationViewItem()

    data class ConversationItem(
        val conversation: Conversation,
        val isChatBotEnabled: Boolean,
        val userName: String?
    ) : ConversationViewItem()
}
