/*
 * Turns a live stream of conversation results into the chat list's view items and keeps the empty,
 * loading and error states in step with it. Each successful result is filtered, mapped to items,
 * sorted newest first and placed after a power-messages row and a header. If the remote-config
 * flag is on, a new-likes row is inserted once the swipe stats lookup returns a profile. Each
 * listed conversation gets a repeating presence job, and every newer result cancels the jobs and
 * lookup left by the previous one.
 */
package app.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mirelix.lavendr.entity.NewLikes
import com.mirelix.lavendr.entity.createNewLikes
import com.mirelix.lavendr.model.entity.view.Conversation
import com.mirelix.lavendr.model.entity.view.ConversationViewItem
import com.mirelix.lavendr.model.entity.view.LorleZo
import com.mirelix.lavendr.model.entity.view.toConversation
import androidx.lifecycle.LiveData
import app.account.BlockApi
import app.account.SwipeApi
import app.chat.firebase.ConversationRepository
import app.chat.firebase.SessionController
import app.core.ApiResult
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import app.ext.ForwardingLiveData
import app.ext.produceActions
import app.ext.repeatEvery
import logging.Logger
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConversationsViewModel(
    private val conversationsFirebase: ConversationRepository,
    private val powerMessagesRepository: BlockApi,
    private val presenceFirebase: SessionController,
    private val preferences: UserPreferences,
    private val properties: ClientInfo,
    private val remoteConfig: AppRemoteConfig,
    private val whoLikesMeRepository: SwipeApi
) :
    BaseViewModel() {

    /**
     * The observer below checks each value against the ApiResult subtypes, so a value of any other
     * type changes nothing.
     */
    @Suppress("UNCHECKED_CAST")
    private val conversationsSource = ForwardingLiveData(conversationsFirebase.unreadConversations as LiveData<Any?>)

    /**
     * Starts true, so the screen counts as empty until the first successful result is posted.
     */
    val emptyState = MutableLiveData(true)
    val loadingState = MutableLiveData(true)
    /**
     * The PowerMessagesListItem row holds this same flow, so updates change what the row holds
     * without rebuilding the list.
     */
    private val powerMessages = MutableStateFlow(listOf<LorleZo>())
    /**
     * Stays null until a lookup returns a profile, and goes back to null when a later lookup fails
     * or finds none.
     */
    private val newLikesState = MutableStateFlow<NewLikes?>(null)
    val conversationsList = MediatorLiveData<List<ConversationViewItem>>()
    // The new likes lookup of the previous list; a newer list cancels it, so it cannot put back
    // conversations that have changed since.
    private var newLikesJob: Job? = null
    // The presence jobs of the current list; a newer list cancels them before starting its own.
    private val presenceJobs = mutableListOf<Job>()

    // Only non-premium users get the new likes hint when the feature is on.
    private fun shouldShowNewLikes() =
        remoteConfig.isChatBotEnabled && !preferences.isPremium

    init {
        conversationsList.addSource(conversationsSource) { conversationsWithUnreadMessages ->

            if (conversationsWithUnreadMessages is ApiResult.EmptyResult<*>) {
                // An empty result shows loading again, even after a list has been shown.
                showLoading()
            }

            if (conversationsWithUnreadMessages is ApiResult.SuccessResult<*>) {
                @Suppress("UNCHECKED_CAST")
                val stored = conversationsWithUnreadMessages.responseData as List<FirebaseConversation>
                // Without this, jobs for conversations from older results would keep polling
                // alongside the new ones.
                presenceJobs.forEach { it.cancel() }
                presenceJobs.clear()
                // Dropping entries without an other-user id is what lets requireNotNull below
                // hold.
                val conversationsList = stored.filter {
                    it.otherUser.id != null
                }.map { conversation ->

                    // Periodically re-subscribe to the other user's presence and refresh the shown dates.
                    presenceJobs += viewModelScope.launch {
                        repeatEvery(properties.lastSeen) {
                            // The callback looks up the item by other-user id in the list shown
                            // when the result arrives, so it updates the current item; if none
                            // matches, nothing changes.
                            presenceFirebase.startSession(requireNotNull(conversation.otherUser.id).toLong(),
                                onSessionResult = { isOnline, _ ->

                                    val listItem: Conversation? =
                                        this@ConversationsViewModel.conversationsList.value
                                            ?.filterIsInstance<ConversationViewItem.ConversationItem>()
                                            ?.firstOrNull {
                                                it.conversation.otherUser.id == conversation.otherUser.id
                                            }?.conversation

                                    listItem?.let {
                                        // Admin users always show as offline, whatever isOnline
                                        // says.
                                        listItem.online.value =  !conversation.otherUser.admin && isOnline
                                    }
                                })

                            this@ConversationsViewModel.conversationsList.value
                                ?.filterIsInstance<ConversationViewItem.ConversationItem>()
                                ?.forEach {
                                    // The same date is posted again, so observers of sentDate get
                                    // a value each round even though it has not changed.
                                    it.conversation.sentDate.postValue(it.conversation.lastMessage.sentDate)
                                }
                        }
                    }

                    // shouldShowNewLikes is read once, when the item is built, so a change in
                    // premium status shows only with the next result.
                    ConversationViewItem.ConversationItem(
                        toConversation(conversation, preferences.userId2),
                        shouldShowNewLikes(),
                        preferences.userName2
                    )
                }

                // A list whose only conversation is with an admin counts as empty; a list of two,
                // one of them admin, does not.
                emptyState.postValue(
                    conversationsList.isEmpty() ||
                            (conversationsList.size == 1 && conversationsList[0].conversation.otherUser.admin)
                )

                val commonViewItems = listOf(
                    ConversationViewItem.PowerMessagesListItem(powerMessages),
                    ConversationViewItem.Header
                )

                // Newest conversations first.
                val sortedConversations = conversationsList.sortedWith { lhs, rhs ->
                    compareValues(
                        rhs.conversation.lastMessage.sentDate.time,
                        lhs.conversation.lastMessage.sentDate.time
                    )
                }

                // The header rows always lead, so the list itself is never empty even when
                // emptyState is true.
                this.conversationsList.value = commonViewItems + sortedConversations

                newLikesJob?.cancel()
                if (remoteConfig.isWlmConversationEnabled) {
                    newLikesJob = viewModelScope.launch {
                        // The row goes between the header and the conversations, reusing the items
                        // captured from this result.
                        if (fetchNewLikes()) {
                            this@ConversationsViewModel.conversationsList.value =
                                commonViewItems + ConversationViewItem.NewLikeItem(newLikesState) + sortedConversations
                        }
                    }

                }
            }
            if (conversationsWithUnreadMessages is ApiResult.SuccessResult<*>) {
                // Loading is hidden only after the new list value has been set.
                hideLoading()
            }
            if (conversationsWithUnreadMessages is ApiResult.ErrorResult<*>) {
                Logger.instance.log("Error while loading conversations. Caused by: ${conversationsWithUnreadMessages.error}")
                showError()
            }
        }

        observePowerMessages()
    }

    /**
     * Returns true only when the stats lookup gives a non-null profile; the state flow is written
     * in every case, so an older value never lingers.
     */
    private suspend fun fetchNewLikes(): Boolean {
        var newLikes: NewLikes? = null
        try {
            val myProfile = whoLikesMeRepository.getSwipeStats()

            myProfile?.let {
                newLikes =  createNewLikes(
                    newLikesCount = 0,
                    profile = it,
                    myGradient = preferences.isPremium
                )
            }
        } catch (error: Exception) {
            // A failed lookup is published as no new likes.
        }
        newLikesState.value = newLikes
        return newLikes != null
    }

    fun hideConversation(conversation: Conversation) {
        // The item is not removed from conversationsList here; the list changes only through the
        // repository's stream.
        conversationsFirebase.deleteConversation(conversation.toFirebaseConversation())
    }

    /**
     * init calls this once; each further call launches another collector on viewModelScope.
     */
    fun observePowerMessages() {
        viewModelScope.launch {
            produceActions { powerMessagesRepository.getReports() }.consume {
                for (result in this) {
                    if (result is ApiResult.SuccessResult) {
                        // distinctBy keeps the first message for each id, and each success
                        // replaces the whole list.
                        powerMessages.update { result.responseData.distinctBy { it.id } }
                    }
                    if (result is ApiResult.ErrorResult) {
                        Logger.instance.log("Error ${result.error}")
                    }
                }
            }
        }
    }

    fun removeLorleZo(id: Long) {
        // Only the local list changes, so a later successful reports result can bring the message
        // back.
        powerMessages.update { it.filter { m -> m.id != id } }
    }

}
