/*
 * Owns the match screen's state, seeded from the constructor and exposed as a read-only
 * `StateFlow`. `updateMessage` rewrites only the draft text. `sendMessage` works on the text
 * passed to it, not on the stored draft. For non-blank text it logs an analytics event, sends a
 * `TextMessage` from the preferences user to `userId` through the chat repository, then calls
 * `onComplete`.
 */
package app.match

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.chat.firebase.ChatRepository
import app.prefs.UserPreferences
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.view.TextMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Date

class MatchViewModel(
    name: String?,
    userPhoto: String?,
    photoBlurHash: String?,
    private val userId: Long,
    private val chatFirebase: ChatRepository,
    private val preferences: UserPreferences,
    private val eventTracker: EventTracker
) : BaseViewModel() {

    /**
     * Four fixed escaped strings copied into the view state for the screen to offer.
     */
    private val emojiList: List<String> = listOf(
        "\uD83D\uDC4B",
        "\uD83D\uDE0D",
        "\uD83D\uDD25",
        "\uD83C\uDF46"
    )

    /**
     * A null name becomes an empty string, and the draft message always starts empty.
     */
    private val mutableState = MutableStateFlow(
        MatchViewState(
            name = name ?: "",
            userId = userId,
            userPhoto = userPhoto,
            photoBlurHash = photoBlurHash,
            message = "",
            emojiList = emojiList
        )
    )

    val uiState = mutableState.asStateFlow()

    fun updateMessage(message: String) {
        mutableState.update { currentState ->
            currentState.copy(message = message)
        }
    }

    fun sendMessage(message: String?, emojiIndex: Int?, onComplete: () -> Unit) {
        // Null, empty or whitespace-only text such as "  " is dropped: no event, no send and no
        // `onComplete`.
        if (message != null && !message.isBlank()) {
            trackEvent(emojiIndex)

            val chatMessage = TextMessage(
                sentDate = Date(),
                senderId = preferences.userId,
                text = message
            )

            chatFirebase.buildMessageText(chatMessage, userId)

            onComplete()
        }
    }

    /**
     * A non-null index picks the emoji event carrying that index; for example, 2 tracks
     * `MatchEmojiSend(2)`. A null index tracks the plain message event.
     */
    private fun trackEvent(emojiIndex: Int?) {
        if (emojiIndex != null) {
            eventTracker.track(AnalyticsEvent.MatchEmojiSend(emojiIndex))
        } else {
            eventTracker.track(AnalyticsEvent.MatchMessageSend)
        }
    }
}
