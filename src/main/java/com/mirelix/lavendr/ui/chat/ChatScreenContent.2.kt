package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.LiveData
import chat.ChatMatchView
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.MatchMessage
import kotlinx.coroutines.flow.Flow

/**
 * Renders the chat screen from the activity's view model. Both sources are fetched again on each
 * recomposition.
 */
class ChatScreenContent(
  private val activity: ChatActivity
) {
  @Composable
  operator fun invoke() {
    val flow: Flow<MatchMessage?> = activity.getViewModel().matchMessageFlow()
    val liveData: LiveData<ChatUser?> = activity.getViewModel().chatUserLiveData()
    // collectAsState starts at null, so nothing renders until the flow emits a first message.
    val state: State<MatchMessage?> = flow.collectAsState(null)
    val state2: State<ChatUser?> = liveData.observeAsState()
    val message: MatchMessage? = this.unwrapMatchMessage(state)
    // A null match message draws nothing. A missing user only falls back to an empty name and
    // photo URL.
    if (message != null) {
      val user: ChatUser? = this.unwrapChatUser(state2)
      val string: String = user?.getName() ?: ""
      val user2: ChatUser? = this.unwrapChatUser(state2)
      val string2: String = user2?.getPhotoUrl() ?: ""
      ChatMatchView(message,
          string,
          string2,
          PhrasesInputClickReference(this.activity),
          ProfileHeaderClickReference(this.activity))
    }
  }

  private fun unwrapMatchMessage(state: State<MatchMessage?>): MatchMessage? {
    return state.value
  }

  private fun unwrapChatUser(state: State<ChatUser?>): ChatUser? {
    return state.value
  }
}
