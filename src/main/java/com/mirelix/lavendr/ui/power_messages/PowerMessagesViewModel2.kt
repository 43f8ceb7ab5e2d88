/*
 * Backs a screen that shows one profile and its message. Init first fills uiState from the passed
 * profile, then replaces it with data from a powerMessagesRepository call. User actions log an
 * analytics event chosen by openedFrom and may record one swipe, whose outcome is published on
 * message. uiState holds screen content and the loading flag, while message carries one-off
 * results (Error, Success, Loading). Every update copies or rebuilds the whole state value.
 */
package com.mirelix.lavendr.ui.power_messages

import androidx.lifecycle.viewModelScope
import app.account.BlockApi
import app.account.ProfileApi
import app.account.SwipeApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.avatar.LorleZoProfileView
import app.avatar.ShowLorleZoViewState
import app.chat.firebase.FeedRepository
import app.core.ApiResult
import app.ext.produceActions
import logging.Logger
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.LorleZoDTO
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.SwipeBatchResult
import com.mirelix.lavendr.ui.profile.ProfileActivity.OpenedFrom
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

class PowerMessagesViewModel2(
    val profile: LorleZoProfileView,
    val canSendPower: Boolean,
    val openedFrom: OpenedFrom,
    private val powerMessagesRepository: BlockApi,
    private val whoLikesMeRepository: SwipeApi,
    private val profilesRepository: ProfileApi,
    private val feedFirebase: FeedRepository,
    private val eventTracker: EventTracker
) : BaseViewModel() {

    /**
     * Starts with an empty name until init runs loadProfile; isReceived takes canSendPower.
     */
    private val mutableUiState = MutableStateFlow(
        ShowLorleZoViewState(
            "", isReceived = canSendPower, openedFrom = openedFrom,
        )
    )
    val uiState: StateFlow<ShowLorleZoViewState> = mutableUiState

    /**
     * Null until the first result is set by a load error, a swipe outcome or onClose.
     */
    private val mutableMessage = MutableStateFlow<LorleZoResult?>(null)
    val message: StateFlow<LorleZoResult?> = mutableMessage

    init {
        loadProfile(profile)
    }

    private fun showLoadError(message: String?) {
        // Load errors always publish this string with flag true, while match errors pass false;
        // the raw message is only logged.
        mutableMessage.value = LorleZoResult.Error(R.string.power_message_load_error, true)
        Logger.error("Error loading power message: $message")
    }

    fun acknowledgeNotification(notificationKey: String) {
        feedFirebase.removeFeedItem(notificationKey)
    }

    /**
     * Clears the screenLoading flag that sendSingleSwipe set, and returns the error for the caller
     * to publish.
     */
    private fun onMatchError(message: String?): LorleZoResult.Error {
        Logger.error("Error matching: $message")
        val state = mutableUiState.value
        mutableUiState.value = state.copy(screenLoading = false)
        return LorleZoResult.Error(R.string.match_error, false)
    }

    private fun sendSingleSwipe(isLike: Boolean) {
        val state = mutableUiState.value
        mutableUiState.value = state.copy(screenLoading = true)
        val data = SingleSwipe(profile.id, isLike, false, false)
        viewModelScope.launch {
            // Each ApiResult emitted by produceActions is handled in order; EmptyResult changes
            // nothing, so screenLoading stays as it was.
            produceActions { whoLikesMeRepository.recordSwipe(data) }
                .consumeEach { result ->
                    when (result) {
                        is ApiResult.SuccessResult<*> -> {
                            // The cast expects SwipeBatchResult and throws ClassCastException for
                            // any other type; blockUser runs before Success is published with the
                            // same isLike.
                            val swipeResult = result.responseData as SwipeBatchResult
                            profilesRepository.blockUser(profile.id)
                            mutableMessage.value = LorleZoResult.Success(swipeResult, isLike)
                        }
                        is ApiResult.ErrorResult -> {
                            mutableMessage.value = onMatchError(result.error.message)
                        }
                        is ApiResult.EmptyResult -> Unit
                    }
                }
        }
    }

    private fun trackLorleZoShown() {
        // When toTrackingSource gives null, no event is tracked.
        toTrackingSource()?.run {
            eventTracker.track(AnalyticsEvent.LorleZoDislikeDismiss(this))
        }
    }

    private fun trackLorleZoDismissed() {
        toTrackingSource()?.run {
            eventTracker.track(AnalyticsEvent.LorleZoMatchChat(this))
        }
    }

    fun onSendClicked() {
        trackLorleZoShown()
        // false records the swipe as not a like.
        sendSingleSwipe(false)

        // Re-reads the current state so fields changed since the swipe started are kept.
        val state = mutableUiState.value
        mutableUiState.value = state.copy(screenLoading = true)
    }

    /**
     * Maps the four known origins, for example WHO_LIKES_ME to WhoLikes; every other openedFrom
     * gives null.
     */
    private fun toTrackingSource(): AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin? = when (openedFrom) {
        OpenedFrom.DEFAULT -> AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.Swiping
        OpenedFrom.FEED -> AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.Feed
        OpenedFrom.WHO_LIKES_ME -> AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.WhoLikes
        OpenedFrom.CHAT -> AnalyticsEvent.LorleZoReceivedOpen.LorleZoOrigin.Chat
        else -> null
    }

    private fun loadProfile(profile: LorleZoProfileView) {
        // The name falls back to an empty string. The blank flags are read from the raw nullable
        // values, so a name of only spaces counts as empty.
        val profileName = profile.name ?: ""
        val profileImage = profile.photoUrl
        val message = profile.message
        val isMessageEmpty = profile.message.isNullOrBlank()
        val isNameEmpty = profile.name.isNullOrBlank()
        // Arguments are positional, so their order must match the ShowLorleZoViewState
        // constructor.
        mutableUiState.value = ShowLorleZoViewState(
            profileName,
            profileImage,
            message,
            isNameEmpty,
            isMessageEmpty,
            canSendPower,
            openedFrom,
        )
        viewModelScope.launch {
            produceActions {
                // canSendPower picks blockUser or unblockUser for the same profile id.
                if (canSendPower)
                    powerMessagesRepository.blockUser(profile.id)
                else
                    powerMessagesRepository.unblockUser(profile.id)
            }.consumeEach { moderationResult ->
                when (moderationResult) {
                    is ApiResult.SuccessResult<*> -> {
                        // Generics are erased, so only the Response type is checked here; a wrong
                        // body type fails later when dto fields are read.
                        val response = moderationResult.responseData as Response<LorleZoDTO>
                        // A null body publishes the load error with the response's HTTP message.
                        val dto = response.body()
                        if (dto != null) {
                            // Server data replaces the local values. Both empty flags are forced
                            // to false, and matched comes from the DTO.
                            mutableUiState.value = ShowLorleZoViewState(
                                dto.profile.name,
                                dto.profile.photo?.small,
                                dto.lorleZo,
                                false,
                                false,
                                canSendPower,
                                openedFrom,
                                matched = dto.profile.matched,
                            )
                        } else {
                            showLoadError(response.message())
                        }
                    }
                    is ApiResult.ErrorResult -> {
                        showLoadError(moderationResult.error.message)
                    }
                    is ApiResult.EmptyResult -> Unit
                }
            }
        }
    }

    fun onClose() {
        trackLorleZoDismissed()
        // CHAT and FEED record a like swipe whose result arrives on message; any other origin
        // publishes Loading with no network call.
        if (openedFrom == OpenedFrom.CHAT || openedFrom == OpenedFrom.FEED) {
            sendSingleSwipe(true)
        } else {
            mutableMessage.value = LorleZoResult.Loading
        }
    }

}
