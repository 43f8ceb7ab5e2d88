/*
 * Exposes ChatActivity.chatBotTypeLabel as a function that turns a chat bot message type into its
 * display string.
 */
package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.model.chatbot.ChatBotMessageType

internal class ChatBotTypeLabelLambda(private val activity: ChatActivity) : Function1<ChatBotMessageType, String> {
  override fun invoke(chatBotType: ChatBotMessageType): String = activity.chatBotTypeLabel(chatBotType)
}
