/*
 * Sends one feeling, fixed at construction, together with the text in message to the feelings API
 * and maps the outcome onto screen state. That feeling type picks the Mood that seeds the icon and
 * title, the label sent to the server, and the analytics event. On success FeelingSent is posted
 * and the feeling is tracked. A mood time-limit error posts TimeLimitReached, and any other error
 * shows the error state.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.FeelingApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.core.ApiResult
import app.ext.SingleEventLiveData
import app.ext.produceActions
import app.model2.Mood
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.FeelingSendEntity
import com.mirelix.lavendr.entity.feelings.FeelingsEntity
import com.mirelix.lavendr.entity.feelings.FeelingsEntityType
import com.selvevan.core.network.error.ErrorEntityType
import com.selvevan.core.network.error.toErrorType
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class FeelingsViewModel(
    private val feeling: FeelingsEntityType,
    private val feelingsRepository: FeelingApi,
    private val eventTracker: EventTracker,
) : BaseViewModel() {

    /**
     * Receives FeelingSent after a successful send, and TimeLimitReached when the server rejects
     * the send for the mood time limit.
     */
    val events = SingleEventLiveData<FeelingEvent>()

    /**
     * Read only when sendFeeling runs; a null value is sent as an empty string.
     */
    val message = MutableLiveData<String>()

    private val mood = Mood.fromName(feeling.name)

    val iconRes = MutableLiveData(mood.iconResId)

    val title = MutableLiveData(mood.emoji)

    fun onSubmit() = showContent()

    fun sendFeeling() {
        viewModelScope.launch {
            showContent()
            val result = produceActions {
                // The label is typeToString's text lowercased, whatever casing that function
                // returns.
                val feelingLabel = FeelingsEntity.typeToString(feeling).lowercase()
                val messageResult = message.value ?: ""
                feelingsRepository.sendFeeling(FeelingSendEntity(feelingLabel, messageResult))
            }
            // Each result from the channel is handled in turn. Success and error are checked
            // separately, so any other result kind does nothing.
            result.consumeEach {
                if (it is ApiResult.SuccessResult) {
                    it.responseData
                    events.postEvent(FeelingEvent.FeelingSent)
                    emitFeelingSelected(feeling)
                }
                if (it is ApiResult.ErrorResult) {
                    // A null at any step of the error chain leaves errorType null, which falls
                    // through to showError.
                    val errorType = it.error?.error?.detail?.let { d -> d.toErrorType() }
                    if (errorType == ErrorEntityType.ERROR_MOOD_TIME_LIMIT_EXCEEDED_ERROR)
                        // The time-limit case restores the content state instead of the error
                        // state, and leaves the screen to react to the event.
                        events.postEvent(FeelingEvent.TimeLimitReached).also { showContent() }
                    else
                        showError()
                }
            }
        }
    }

    private fun emitFeelingSelected(feeling: FeelingsEntityType) {
        val selectedFeeling: AnalyticsEvent.FeedFabFeelingsAdded.Feeling? = when (feeling) {
            FeelingsEntityType.LONELY -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Lonely
            FeelingsEntityType.HORNY -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Horny
            FeelingsEntityType.FABULOUS -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Fabulous
            FeelingsEntityType.HAPPY -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Happy
            FeelingsEntityType.SAD -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Sad
            FeelingsEntityType.LOVED -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Loved
            FeelingsEntityType.WONDERFUL -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Wonderful
            FeelingsEntityType.EXCITED -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Excited
            FeelingsEntityType.BLESSED -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Blessed
            FeelingsEntityType.TIRED -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Tired
            FeelingsEntityType.PERPLEXED -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Perplexed
            FeelingsEntityType.CRAPPY -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Crappy
            FeelingsEntityType.CHALLENGED -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Challenged
            FeelingsEntityType.LAZY -> AnalyticsEvent.FeedFabFeelingsAdded.Feeling.Lazy
            else -> null
        }
        // A feeling type with no analytics match falls to else and maps to null, so nothing is
        // tracked for it.
        selectedFeeling?.let { eventTracker.track(AnalyticsEvent.FeedFabFeelingsAdded(it)) }
    }
}
