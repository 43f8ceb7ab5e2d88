/*
 * Shows an emoji feedback sheet in Compose and records the choice in preferences and analytics. A
 * tap on an emoji is tracked, saved, reported to the optional listener as a high or low rating,
 * and then closes the dialog. Any dismissal before feedback was saved marks the dialog as
 * declined, so the order of steps in onEmojiClick decides which flags end up set.
 */
package app.feedback2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.prefs.UserPreferences
import app.theme2.SurgeComposeTheme
import app.ui.components.BottomDialog
import org.koin.android.ext.android.inject

class FeedbackEmojiDialog : DialogFragment() {

    private val analytics: EventTracker by inject()
    private val settings: UserPreferences by inject()

    private var onEmojiSelected: ((isHighRating: Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()

        val composeView = ComposeView(context).apply {
            setContent {
                SurgeComposeTheme {
                    // Whatever value the sheet passes, the fragment is dismissed, so closing the
                    // sheet also goes through the declined check in dismiss.
                    BottomDialog(showDialog = true, setShowDialog = { dismiss() }) {
                        FeedbackEmojiDialogContent(onEmojiClick = ::onEmojiClick)
                    }
                }
            }
        }

        return composeView
    }

    override fun dismiss() {
        if (!settings.isFeedbackGiven) {
            settings.isFeedBackDialogDeclined = true
        }
        super.dismiss()
    }

    fun setOnEmojiSelectedListener(listener: ((isHighRating: Boolean) -> Unit)?) {
        onEmojiSelected = listener
    }

    private fun onEmojiClick(emojiIndex: Int) {
        trackSelection(emojiIndex)
        // Saving first sets isFeedbackGiven, so the dismiss that follows does not mark the dialog
        // declined as well.
        saveSelection(emojiIndex)
        onEmojiSelected?.invoke(isHighRating(emojiIndex))
        dismiss()
    }

    private fun isHighRating(emojiIndex: Int): Boolean {
        // Index 5 or higher counts as high: 5 gives true, 4 gives false.
        return emojiIndex > 4
    }

    private fun saveSelection(emojiIndex: Int) {
        settings.isFeedbackGiven = true
        settings.feedbackEmoji = emojiIndex

        // A low choice sets the same declined flag as a plain close, but it also stores the emoji
        // and isFeedbackGiven.
        if (isHighRating(emojiIndex)) {
            settings.isFeedBackDialogAlreadyAccepted = true
        } else {
            settings.isFeedBackDialogDeclined = true
        }
    }

    private fun trackSelection(emojiIndex: Int) {
        analytics.track(AnalyticsEvent.FeedbackStarsTap(emojiIndex))
    }

    companion object Factory {
        fun create(): FeedbackEmojiDialog {
            return FeedbackEmojiDialog()
        }
    }
}
