/*
 * Runs ObserveChatAction repeatedly within the receiving scope, spaced by the poll interval, which
 * is read once from chat settings when the coroutine starts.
 */
package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.app.ext.repeatEvery
import kotlinx.coroutines.CoroutineScope

class ObserveChatCoroutine(
  private val activity: ChatActivity
) {
  suspend fun CoroutineScope.invoke() {
    repeatEvery(
        this@invoke,
        ChatActivity.chatSettings(this@ObserveChatCoroutine.activity).pollInterval(),
        ObserveChatAction(this@ObserveChatCoroutine.activity)
      )
  }
}
