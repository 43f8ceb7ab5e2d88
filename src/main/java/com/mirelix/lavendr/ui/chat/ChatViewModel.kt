package com.mirelix.lavendr.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import api.SwipeApi
import api.result.Resource
import app.account.MyProfileApi
import app.account.SearchSourceFactory
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.chat.firebase.ChatRepository
import app.chat.firebase.ConnectionState
import app.chat.firebase.ConversationRepository
import app.chat.firebase.PresenceStore
import app.core.ApiResult
import app.manager.ServiceClient
import app.model2.StickerType
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import chat.ChatMediaUpload
import chat.GiphyItem
import chat.VoiceRecorderViewState
import chatbot.ChatBotMessageType
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.model.entity.VoiceDetail
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import com.mirelix.lavendr.model.entity.view.ChatHeaderView
import com.mirelix.lavendr.model.entity.view.ChatItemView
import com.mirelix.lavendr.model.entity.view.ChatMessageView
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.GiphyMessage
import com.mirelix.lavendr.model.entity.view.LocationMessage
import com.mirelix.lavendr.model.entity.view.MatchMessage
import com.mirelix.lavendr.model.entity.view.Message
import com.mirelix.lavendr.model.entity.view.StickerMessage
import com.mirelix.lavendr.model.entity.view.TextMessage
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * State of one conversation with otherUserId: the messages from the Firebase chat tree, the
 * conversation node (receipts, origin), typing and connection state, and the sends.
 */
class ChatViewModel(
    val chatId: Long,
    private val fromArchive: Boolean,
    private val chatRepository: ChatRepository,
    private val conversationRepository: ConversationRepository,
    private val giphySource: SearchSourceFactory,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker,
    private val myProfileApi: MyProfileApi,
    private val swipeApi: SwipeApi,
    private val remoteConfig: AppRemoteConfig,
    private val typingStore: PresenceStore,
    connectionState: ConnectionState,
    voiceFiles: ServiceClient,
) : BaseViewModel() {

    private val myUserId: Long get() = preferences.userId

    val otherUser = MutableLiveData<ChatUser?>()
    val isPremiumUser = MutableLiveData(preferences.isPremium)
    val isConnected: LiveData<Boolean> = connectionState.isConnected()

    val finishEvent = MutableLiveData(false)
    private val events = Channel<ChatEvent>(Channel.BUFFERED)
    val eventChannel: LiveData<ChatEvent> = events.receiveAsFlow().asLiveData()

    val conversationResult: LiveData<ApiResult<FirebaseConversation>> =
        conversationRepository.openConversation(chatId, fromArchive)

    // The chat needs the other user's name and photo, so the messages wait for the user.
    private val messagesResult: LiveData<ApiResult<List<com.mirelix.lavendr.model.entity.firebase.FirebaseMessage>>> =
        otherUser.switchMap { user ->
            if (user == null) MutableLiveData() else chatRepository.getChatLiveData(myUserId, user)
        }

    /** The messages in sent order, each day opened by a date header. */
    val chatItems: LiveData<List<ChatItemView>?> = messagesResult.map { result ->
        val user = otherUser.value
        if (result is ApiResult.SuccessResult && user != null) {
            buildItems(result.responseData.map { firebaseMessage ->
                firebaseMessage.toMessage().also { it.key = firebaseMessage.key }
            }, user)
        } else {
            // A failed load stays null like the loading state, and its error is reported.
            if (result is ApiResult.ErrorResult) viewModelScope.launch { events.send(ChatEvent.Error) }
            null
        }
    }

    val latestMessage: LiveData<ChatMessageView<*>?> = chatItems.map { items ->
        items?.filterIsInstance<ChatMessageView<*>>()?.lastOrNull()
    }

    /** Whether the other user is typing, as the chat layout's typing row shows it. */
    val hasMore: LiveData<Boolean> = typingStore.getStatus(chatId).map { it == true }
    private val typingFlow: Flow<Boolean> = hasMore.asFlow()
    val isTyping: StateFlow<Boolean> = MutableStateFlow(false).also { state ->
        viewModelScope.launch { typingFlow.collect { state.value = it } }
    }

    /** The message list (and its typing row) shows once the messages have loaded. */
    val typingLiveData: LiveData<Boolean> = chatItems.map { it != null }

    /** The loading box shows until the messages have loaded. */
    val loadingFlow: StateFlow<Boolean> = MutableStateFlow(true).also { state ->
        viewModelScope.launch { chatItems.asFlow().collect { state.value = it == null } }
    }

    /** False once loading the other user failed: the layout then offers its retry button. */
    val sendingFlow = MutableStateFlow(true)

    /** The state view's message; the chat shows none. */
    val emptyMessage: LiveData<String?> = MutableLiveData(null)

    /** The toolbar's user and the match header, while the match is the conversation's only message (it fills the empty chat). */
    val headerState: Flow<ChatHeaderState?> =
        combine(otherUser.asFlow(), chatItems.asFlow()) { user, items ->
            user?.let {
                ChatHeaderState(it, items?.filterIsInstance<ChatMessageView<*>>()?.singleOrNull()?.message as? MatchMessage)
            }
        }

    val profileResource: LiveData<Resource<MyProfile?>> = myProfileApi.myProfile(true, viewModelScope).state
        .map { resource -> Resource<MyProfile?>(resource.status, resource.data as? MyProfile, resource.message, resource.errorType) }
        .asLiveData()

    private val mutableInputText = MutableStateFlow("")
    val inputText: StateFlow<String> = mutableInputText
    val isInputEnabled = MutableStateFlow(true)
    val isVerified = MutableStateFlow(true)

    val phrases = MutableLiveData<List<String>>()
    val stickers: List<StickerType> = StickerType.values().toList()

    val mediaUpload = MutableLiveData<ChatMediaUpload?>()
    val pendingWorkIds: MutableSet<UUID> = mutableSetOf()

    /** The voice message being recorded, into a new file among the app's voice recordings. */
    val voiceDetail = VoiceDetail(voiceFiles.directory.path)
    val voiceRecorderState = MutableStateFlow(VoiceRecorderViewState())
    val isSendReady: Boolean get() = voiceDetail.getPlaying().value != true

    private val mutableMessageQuery = MutableStateFlow("")
    val messageQuery: StateFlow<String> = mutableMessageQuery
    private var giphyPagingSource: PagingSource<Int, GiphyItem>? = null

    /** GIFs for the current query (trending when it is blank); a new query starts a new source. */
    @Suppress("UNCHECKED_CAST")
    val giphyPager = Pager(PagingConfig(pageSize = 25)) {
        (giphySource.createSearchSource(mutableMessageQuery.value) as PagingSource<Int, GiphyItem>)
            .also { giphyPagingSource = it }
    }

    fun isOwnUser(senderId: Long): Boolean = senderId == myUserId

    /** Loads the other user's name and photo from the match when the intent had only the id. */
    fun loadOtherUser(userId: Long) {
        sendingFlow.value = true
        viewModelScope.launch {
            runCatching { swipeApi.getMatch(userId) }
                .onSuccess { response ->
                    val match = response.body()
                    if (response.isSuccessful && match != null) {
                        otherUser.value = ChatUser(userId, match.displayName.orEmpty(), match.getFirstPhoto()?.small, match.isAdmin)
                    } else {
                        sendingFlow.value = false
                        events.send(ChatEvent.Error)
                    }
                }
                .onFailure {
                    sendingFlow.value = false
                    events.send(ChatEvent.Error)
                }
        }
    }

    fun onMessageChange(text: String) {
        mutableInputText.value = text
    }

    fun setMessageText(text: String) {
        mutableInputText.value = text
    }

    fun onTyping(typing: Boolean) {
        typingStore.setOnline(chatId, typing)
    }

    /** Sends the typed text; blank text sends nothing. The field is cleared after a send. */
    fun onSendClick(text: String) {
        if (text.isBlank()) return
        sendMessage(TextMessage(sentDate = Date(), senderId = myUserId, text = text.trim()))
        mutableInputText.value = ""
        eventTracker.track(AnalyticsEvent.ChatDetailMessageSent(AnalyticsEvent.ChatDetailMessageSent.MessageType.Text))
    }

    fun sendPhrase(phrase: String) = onSendClick(phrase)

    fun sendGiphyMessage(item: GiphyItem) {
        sendMessage(GiphyMessage(sentDate = Date(), senderId = myUserId, giphyId = item.id, giphyUrl = item.url ?: "missing_giphy_url",
            giphyWidth = (item.width ?: 0).toLong(), giphyHeight = (item.height ?: 0).toLong()))
    }

    fun sendStickerMessage(sticker: StickerType) {
        sendMessage(StickerMessage(sentDate = Date(), senderId = myUserId, stickerType = sticker))
    }

    fun sendLocationMessage(lat: Double, lng: Double) {
        sendMessage(LocationMessage(sentDate = Date(), senderId = myUserId, lat = lat, lng = lng))
    }

    /** A chat-bot answer: the user's reply is written, then the bot's follow-up when it has one. */
    fun sendTextMessageWithReply(text: String, reply: String?, type: ChatBotMessageType, message: TextMessage) {
        chatRepository.updateMessageStatus(message, type, myUserId, chatId)
        sendChatBotMessage(text, reply, type)
        type.action?.let { action -> viewModelScope.launch { events.send(ChatEvent.ChatBotAction(action)) } }
    }

    /**
     * Writes the user's chat-bot message and the bot's reply. After a request for a human, the
     * no-answer ending is prepared, to be sent only if nothing follows the reply.
     */
    fun sendChatBotMessage(text: String, reply: String?, type: ChatBotMessageType) {
        sendMessage(TextMessage(sentDate = Date(), senderId = myUserId, text = text, chatBotAnsweredType = type))
        val replyKey = reply?.let { sendMessage(TextMessage(sentDate = Date(), senderId = chatId, text = it, chatBotType = type.reply)) }
        if (type == ChatBotMessageType.HumanRequest && replyKey != null) {
            viewModelScope.launch { events.send(ChatEvent.ChatBotPrepareNoAnswerMessage(replyKey)) }
        }
    }

    /** Writes the message to the chat tree; returns its key, or null after reporting a failure. */
    private fun sendMessage(message: Message): String? =
        try {
            chatRepository.buildMessageText(message, chatId)
        } catch (e: Exception) {
            viewModelScope.launch { events.send(ChatEvent.Error) }
            null
        }

    /** Marks the conversation read: its receipt becomes the newest message of the other user. */
    fun markConversationRead() {
        val conversation = (conversationResult.value as? ApiResult.SuccessResult)?.responseData ?: return
        if (conversation.unread) {
            conversationRepository.updateLastMessage(conversation.lastMessage?.name, chatId, myUserId)
        }
    }

    /** Moves the conversation to the archive and closes the chat. */
    fun deleteConversation() {
        val conversation = (conversationResult.value as? ApiResult.SuccessResult)?.responseData
        if (conversation == null) {
            viewModelScope.launch { events.send(ChatEvent.Error) }
            return
        }
        conversationRepository.deleteConversation(conversation)
        finishEvent.value = true
    }

    fun unmatch() {
        viewModelScope.launch {
            runCatching { swipeApi.deleteMatch(chatId) }
                .onSuccess { events.send(ChatEvent.Unmatched) }
                .onFailure { events.send(ChatEvent.Error) }
        }
    }

    fun savePhrase(text: String) {
        val current = phrases.value.orEmpty()
        if (text in current) return
        val updated = current + text
        viewModelScope.launch {
            val result = myProfileApi.replaceSavedPhrases(updated)
            if (result.status == api.result.ResourceStatus.SUCCESS) phrases.value = updated else events.send(ChatEvent.Error)
        }
    }

    fun onQueryChanged(query: String) {
        mutableMessageQuery.value = query
        giphyPagingSource?.invalidate()
    }

    fun loadGalleryMedia() = Unit

    fun setInputEnabled(enabled: Boolean) {
        isInputEnabled.value = enabled
    }

    fun setVerified(verified: Boolean) {
        isVerified.value = verified
    }

    fun checkEmailVerification() {
        if (remoteConfig.isChatBotEnabled) isInputEnabled.value = false
    }

    fun clearChatBot() {
        isInputEnabled.value = true
    }

    /** Nothing to poll: chat-bot messages arrive through the chat tree like any other. */
    suspend fun observeChatBotMessages() = Unit

    private fun buildItems(messages: List<Message>, user: ChatUser): List<ChatItemView> {
        val items = mutableListOf<ChatItemView>()
        var lastDay: Date? = null
        messages.sortedBy { it.sentDate }.forEach { message ->
            val day = startOfDay(message.sentDate)
            if (day != lastDay) {
                items += ChatHeaderView(day)
                lastDay = day
            }
            items += ChatMessageView(
                otherUserId = user.id,
                otherUserName = user.name,
                otherUserPhotoUrl = user.photoUrl,
                message = message,
                isSpam = (message as? TextMessage)?.isSpam == true,
                isAdmin = user.admin,
            )
        }
        return items
    }

    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    override fun onCleared() {
        typingStore.setOnline(chatId, false)
        super.onCleared()
    }
}

/** The chat toolbar's user and the match message that opens the conversation, if any. */
data class ChatHeaderState(val user: ChatUser, val matchMessage: MatchMessage?)
