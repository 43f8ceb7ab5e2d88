/*
 * Coroutine body that hides the soft keyboard for the chat activity and makes no use of the
 * receiving scope.
 */
package com.mirelix.lavendr.ui.chat

import com.mirelix.lavendr.app.ext.hideKeyboard
import kotlinx.coroutines.CoroutineScope

class ChatInitCoroutine(
  private val activity: ChatActivity
) {
  suspend fun CoroutineScope.invoke() {
    this@ChatInitCoroutine.activity.hideKeyboard()
  }
}
