/*
 * Builds a display Conversation from a stored FirebaseConversation and the local user's id, while
 * online and sentDate take their defaults. JvmName fixes the class name that Java callers see as
 * ConversationKt.
 */
@file:JvmName("ConversationKt")

package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.factory.toLastMessage
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import chatbot.ChatBotMessageType

fun toConversation(firebaseConversation: FirebaseConversation, myUserId: Long): Conversation = Conversation(
    id = firebaseConversation.key ?: throw IllegalArgumentException("id can not be null"),
    unread = firebaseConversation.unread,
    otherUser = firebaseConversation.otherUser.toUser(),
    myUserId = myUserId,
    lastMessage = requireNotNull(firebaseConversation.lastMessage) { "lastMessage can not be null" }.toLastMessage(),
    receipt = firebaseConversation.receipt,
    unreadReceipt = firebaseConversation.unreadReceipt,
    receiptDate = firebaseConversation.receiptDate,
    favorite = firebaseConversation.favorite,
    chatBotType = ChatBotMessageType.fromValue(firebaseConversation.chatBotType),
    swipeOrigin = SwipeOrigin.fromValue(firebaseConversation.origin)
)
