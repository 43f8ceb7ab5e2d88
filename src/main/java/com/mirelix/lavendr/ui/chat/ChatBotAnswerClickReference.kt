/*
 * Adapts ChatActivity.onChatBotAnswerClick to a two-argument function value, so a chat bot reply
 * and its message type can be passed on as one callback.
 */
package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.model.chatbot.ChatBotMessageType
import com.mirelix.lavendr.model.entity.view.TextMessage

internal class ChatBotAnswerClickReference(private val receiver: ChatActivity) : Function2<TextMessage, ChatBotMessageType, Unit> {
  fun onChatBotAnswerClick(reply: TextMessage, type: ChatBotMessageType) {
    receiver.onChatBotAnswerClick(reply, type)
  }

  override fun invoke(p0: TextMessage, p1: ChatBotMessageType) {
    onChatBotAnswerClick(p0, p1)
  }
}
