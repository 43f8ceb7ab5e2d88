/*
 * Shows one chat item as chat bot content when its text message has a chat bot type, and shows
 * nothing otherwise. Each user action inside that content is sent back to the hosting ChatActivity
 * through small wrapper objects, which are built anew on every call.
 */
package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.Composable
import chat.ChatBotMessageContent
import com.mirelix.lavendr.model.entity.view.ChatItemView
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.TextMessage

public class ChatMessageContentLambda(
  private val `$view`: ChatItemView,
  private val activity: ChatActivity,
) {
  @Composable
  public operator fun invoke() {
    // Precondition: the view must be a ChatMessageView that holds a TextMessage, because any other
    // type makes these casts throw ClassCastException.
    val `message` = (`$view` as ChatMessageView).message as TextMessage
    // Only chat bot messages are rendered here
    if (`message`.chatBotType != null) {
      ChatBotMessageContent(
        message = `message`,
        chatBotType = `message`.chatBotType,
        chatBotAnsweredType = `message`.chatBotAnsweredType,
        onChatBotAnswerClick = ChatBotAnswerClickReference(activity),
        openProfileUrl = OpenUrlAction(activity),
        shareProfileUrl = ShareLinkAction(activity),
        verifyProfile = VerifyProfileReference(activity),
        openMyProfileTab = OpenMyProfileTabReference(activity),
        onGuidelinesClick = GuidelinesClickReference(activity),
        chatBotTypeLabel = ChatBotTypeLabelLambda(activity),
      )
    }
  }
}
