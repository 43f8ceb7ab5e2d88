/*
 * Backs a screen that sends a text-bearing like to one profile and manages a list of quick
 * phrases. Phrases come from the own-profile resource flow, which init collects into phrasesState.
 * addPhrase and removePhrase change that list at once, then persist it through
 * myProfileRepository. The phrasesLoaded flag is shared between the collector and addPhrase, and
 * decides whether one phrase is uploaded or the whole list is saved. sendLorleZo records the
 * swipe, shows progress through messageState, publishes the outcome in selectedPhraseState and
 * stores the remaining counters in preferences.
 */
package com.mirelix.lavendr.ui.power_messages

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope

import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.SwipeBatchResult
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.model.entity.profile.PublicProfile

import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.SwipeApi

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker

import app.avatar.PhraseItemViewState
import app.avatar.SendLorleZoViewState

import app.core.ApiResult

import app.ext.produceActions

import app.prefs.UserPreferences

import app.ui.InfoSource
import app.ui.base.BaseViewModel

import api.result.Resource
import api.result.ResourceStatus
import com.mirelix.lavendr.entity.SavedPhrasesSendEntity

import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import logging.Logger

class PowerMessagesViewModel(
    val profile: PublicProfile,
    private val premium: Boolean,
    val myProfileRepository: MyProfileApi,
    val whoLikesMeRepository: SwipeApi,
    val profilesRepository: ProfileApi,
    val eventTracker: EventTracker,
    private val resourceProvider: InfoSource,
    private val preferences: UserPreferences,
) : BaseViewModel() {

    /**
     * Cold flow: each collect starts a new collection of the profile resource flow and maps every
     * emission to a phrase list.
     */
    val phrasesFlow: Flow<List<PhraseItemViewState>> =
        PhrasesFlow(myProfileRepository.myProfile(owner = viewModelScope).flow(), this)

    // true while the shown phrases are the unsaved defaults
    private var phrasesLoaded = false
    private val phrasesState = MutableStateFlow<List<PhraseItemViewState>>(emptyList())
    val phrases: StateFlow<List<PhraseItemViewState>> = phrasesState
    /**
     * Starts with the target's name and first photo; later changes copy this value and replace one
     * field at a time.
     */
    private val messageState = MutableStateFlow(
        SendLorleZoViewState(
            name = profile.personal.name,
            photoUrl = profile.photos.firstPhotoUrl
        )
    )

    val messageStateFlow: StateFlow<SendLorleZoViewState> = messageState
    /**
     * Null until a send's result arrives; each send starts from null, so each failure is shown.
     */
    private val selectedPhraseState = MutableStateFlow<SwipeSendState?>(null)

    val selectedPhraseFlow: StateFlow<SwipeSendState?> = selectedPhraseState

    init {
        // The shown list follows the saved phrases (or the defaults) on every profile update.
        viewModelScope.launch { phrasesFlow.collect(::setPhrases) }
    }

    class PhrasesFlow(
        private val source: Flow<Resource<MyProfile?>>,
        private val viewModel: PowerMessagesViewModel,
    ) : Flow<List<PhraseItemViewState>> {

        override suspend fun collect(collector: FlowCollector<List<PhraseItemViewState>>) {
            source.collect(
                PhrasesFlowCollector(
                    collector,
                    viewModel
                )
            )
        }

        class PhrasesFlowCollector(
            private val collector: FlowCollector<List<PhraseItemViewState>>,
            private val viewModel: PowerMessagesViewModel,
        ) : FlowCollector<Resource<MyProfile?>> {

            /**
             * Null profile data and an empty phrases list both yield the five default strings, so
             * this path never emits an empty list.
             */
            override suspend fun emit(value: Resource<MyProfile?>) {
                val savedStrings = value.data?.phrases ?: emptyList()

                // Set as a side effect of emitting: while the defaults stand in for an empty saved
                // list, the next addPhrase saves them together with the new phrase.
                viewModel.phrasesLoaded = savedStrings.isEmpty()
                val phraseList = savedStrings.ifEmpty {
                    viewModel.buildDefaultPhrases()
                }

                collector.emit(phraseList.map {
                    PhraseItemViewState(it)
                })
            }
        }
    }

    /**
     * Hides the progress indicator and returns Idle, so the error branch clears progress and
     * publishes the state in one assignment.
     */
    private fun finishSending(): SwipeSendState.Idle {
        messageState.value = messageState.value.copy(showProgress = false)
        return SwipeSendState.Idle
    }

    /**
     * Copies the remaining count and renewal timeout from the server result into preferences.
     */
    private fun handleSwipeResult(result: SwipeBatchResult) {
        preferences.setPowerMessagesRemaining(result.powerMessagesLeft)
        preferences.setLorleZoRenew(result.powerMessagesTimeout)
    }

    /**
     * Resolves five strings from resources on each call, casting each one to String.
     */
    private fun buildDefaultPhrases() = listOf(
        resourceProvider.getString().resolve(R.string.s2) as String,
        resourceProvider.getString().resolve(R.string.t2) as String,
        resourceProvider.getString().resolve(R.string.u2) as String,
        resourceProvider.getString().resolve(R.string.v2) as String,
        resourceProvider.getString().resolve(R.string.w2) as String,
    )

    fun setPhrases(phrases: List<PhraseItemViewState>) {
        phrasesState.value = phrases
    }

    /**
     * The new phrase appears at once with isUploading true, and phrasesLoaded then picks which
     * save runs.
     */
    fun addPhrase(phrase: String) {
        eventTracker.track(AnalyticsEvent.LorleZoPhrasesAddNew)

        val newPhrase = PhraseItemViewState(
            text = phrase,
            isUploading = true
        )
        phrasesState.value = phrases.value + newPhrase

        viewModelScope.launch {
            val result = if (phrasesLoaded.not()) {
                myProfileRepository.uploadPhrase(phrase)
            } else {
                phrasesLoaded = false
                // The flag is cleared before saving, so later adds take the single-upload branch.
                // Example: with five defaults shown and "Hi" added, the list holds the defaults,
                // the five shown texts and "Hi", and distinct leaves six.
                myProfileRepository.saveSavedPhrases(SavedPhrasesSendEntity((buildDefaultPhrases() + phrasesState.value.map { it.text }).distinct()))
            }

            if (result.status == ResourceStatus.SUCCESS) {
                //just update this phrase with that it is uploaded now; the list may have changed
                // (or dropped it) while it uploaded, so its index is looked up now
                phrasesState.value = phrases.value.toMutableList().apply {
                    // The === check matches only this instance, so an equal phrase added twice is
                    // not mistaken for it.
                    val phraseIndex = indexOfFirst { it === newPhrase }
                    if (phraseIndex >= 0) this[phraseIndex] = newPhrase.copy(isUploading = false)
                }
            } else {
                // On failure the phrase keeps isUploading true, and only a log line is written.
                Logger.error("Error uploading phrase: ${result.message}")
            }
        }
    }

    fun removePhrase(phraseItemViewState: PhraseItemViewState) {
        // Removes every entry equal to the given one, so entries with identical fields go
        // together.
        phrasesState.value = phrasesState.value.filter { phrase -> phrase != phraseItemViewState }
        // The shown list is saved now, so it no longer stands for the unsaved defaults.
        phrasesLoaded = false
        viewModelScope.launch {
            val response = myProfileRepository.saveSavedPhrases(SavedPhrasesSendEntity(phrasesState.value.map { it.text }))
            (response.data as? SavedPhrasesSendEntity)?.savedPhrases?.let { saved ->
                phrasesState.value = saved.map { phrase -> PhraseItemViewState(phrase) }
            }
        }
    }

    fun onMessageChanged(value: TextFieldValue) {
        messageState.value = messageState.value.copy(textFieldValue = value)
    }

    /**
     * Blank text returns before any state changes, so no progress shows and no request is made.
     */
    fun sendLorleZo(text: String) {
        if (text.isBlank()) return
        messageState.value = messageState.value.copy(showProgress = true)
        selectedPhraseState.value = null
        val swipe = SingleSwipe(profile.id, true, isLorleZo = true, lorleZo = text)
        viewModelScope.launch {
            // Results arrive through a channel; entries that are neither success nor error are
            // ignored.
            val swipeResults = produceActions {
                whoLikesMeRepository.recordSwipe(swipe)
            }

            swipeResults.consumeEach {
                if (it is ApiResult.SuccessResult<*>) {
                    // The cast expects the success payload to be a SwipeBatchResult; any other
                    // type throws here.
                    val swipesEntity = it.responseData as SwipeBatchResult

                    eventTracker.track(AnalyticsEvent.LorleZoSent)
                    // For premium users, the target is also blocked right after a successful send.
                    if (premium) {
                        profilesRepository.blockUser(profile.id)
                    }
                    handleSwipeResult(swipesEntity)

                    selectedPhraseState.value = SwipeSendState.Success(swipesEntity)
                }
                if (it is ApiResult.ErrorResult<*>) {
                    selectedPhraseState.value = finishSending()
                }
            }
        }
    }
}
