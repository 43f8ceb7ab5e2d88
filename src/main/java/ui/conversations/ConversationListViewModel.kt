/*
 * Turns the repository's conversation results into a sorted list of conversation items and drives
 * the screen's loading, empty, content and error states. An empty result shows loading, and an
 * error result is logged and shows the error state. On each success result, the presence jobs from
 * the previous success are cancelled. Items are then rebuilt for conversations whose other user
 * has an id, and each one gets a new loop that writes that user's online state into the matching
 * item already published. The list is sorted newest last message first before it is published.
 */
package ui.conversations

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.chat.firebase.ConversationRepository
import app.chat.firebase.SessionController
import app.core.ApiResult
import app.ext.ForwardingLiveData
import app.ext.repeatEvery
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.view.Conversation
import com.mirelix.lavendr.model.entity.view.ConversationViewItem.ConversationItem
import com.mirelix.lavendr.model.entity.view.toConversation
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

class ConversationListViewModel(
  private val conversationsFirebase: ConversationRepository,
  private val presenceFirebase: SessionController,
  private val preferences: UserPreferences,
  private val properties: ClientInfo,
  private val remoteConfig: AppRemoteConfig
) : BaseViewModel() {


  /**
   * The UI observes this value. It is replaced only by the source callback, while presence
   * callbacks change the online value inside the items it already holds.
   */
  val conversations = MediatorLiveData<List<ConversationItem>>()
  @Suppress("UNCHECKED_CAST")
  private val conversationSource = ForwardingLiveData(conversationsFirebase.conversations as LiveData<Any?>)
  /**
   * Holds one job per listed conversation from the latest success result, so the next success can
   * stop them all.
   */
  private val presenceJobs = mutableListOf<Job>()

  init {

    conversations.addSource(conversationSource) { response ->
      if (response is ApiResult.EmptyResult<*>) {
        this@ConversationListViewModel.showLoading()
      }
      when (response) {
        is ApiResult.SuccessResult<*> -> {
          @Suppress("UNCHECKED_CAST")
          val conversationsList = response.responseData as List<FirebaseConversation>
          // Old loops are cancelled before new ones start, so earlier loops stop writing into the
          // list.
          presenceJobs.forEach { it.cancel() }
          presenceJobs.clear()
          val viewItems = conversationsList
            .filter { it.otherUser.id != null }
            .map { conversation ->

            // Periodically refreshes the other user's online state
            presenceJobs += viewModelScope.launch {
              // Every success result starts a new refresh loop for each conversation, and each
              // loop lives until the next success result or until viewModelScope is cancelled.
              repeatEvery(properties.lastSeen) {

                presenceFirebase.startSession(
                  userId = requireNotNull(conversation.otherUser.id),
                  onSessionResult = { isOnline, _ ->
                    conversations.value
                      ?.firstOrNull {
                        // The match is made against the list current when the callback runs, so an
                        // id missing from that list updates nothing.
                        conversation.otherUser.id != null && it.conversation.otherUser.id == conversation.otherUser.id
                      }
                      ?.conversation
                      ?.online
                      ?.value = !conversation.otherUser.admin && isOnline
                  })
              }
            }


            ConversationItem(
              toConversation(conversation, preferences.userId),
              isChatBotEnabled = shouldShowAds(),
              userName = preferences.userName
            )
          }

          // The comparison runs from new to old, giving descending order: with sent dates 10 and
          // 20, the item dated 20 comes first.
          conversations.value = viewItems.sortedWith { old, new ->
            new.conversation.lastMessage.sentDate.compareTo(
              old.conversation.lastMessage.sentDate
            )
          }
          // The check runs after filtering, so a success result whose conversations all lack
          // another-user id shows the empty state.
          if (viewItems.isEmpty()) {
            showEmpty()
          } else {
            showContent()
          }
        }
        is ApiResult.ErrorResult<*> -> {
          Logger.instance.error(
            "Error while loading conversations. Caused by: ${response.error}"
          )
          showError()
        }
        else -> {}
      }
    }


  }

  /**
   * Saves the converted conversation through the repository; this list changes only when the
   * forwarded source emits again.
   */
  fun hideConversation(conversation: Conversation) {
    conversationsFirebase.saveConversation(conversation.toFirebaseConversation())
  }

  /**
   * Fills ConversationItem.isChatBotEnabled: the chat-bot texts show only when the chat bot is on
   * and the user is not premium.
   */
  private fun shouldShowAds() =
    remoteConfig.isChatBotEnabled && !preferences.isPremium

}
