/*
 * Wraps the chat bot message content in the app's SurgeComposeTheme so it draws with that theme,
 * passing on the same view and activity.
 */
package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.Composable
import app.theme2.SurgeComposeTheme
import com.mirelix.lavendr.model.entity.view.ChatItemView

public class ChatMessageLambda(
  private val `$view`: ChatItemView,
  private val activity: ChatActivity,
) {
  @Composable
  public operator fun invoke() {
    SurgeComposeTheme {
      ChatMessageContentLambda(`$view`, activity)()
    }
  }
}
