/*
 * Presets an ActionDialog asking for feedback, with a title, an icon and two button labels but no
 * description.
 */
package app.feedback2

import app.dialog2.ActionDialog
import app.dialog2.withArguments
import com.mirelix.lavendr.R

class FeedbackDialog : ActionDialog() {

    companion object FeedbackDialogFactory {
        fun create(): FeedbackDialog {
            // The cast holds because withArguments returns the same FeedbackDialog it was called
            // on.
            return FeedbackDialog().withArguments(
                    title = R.string.feedback_title,
                    icon = R.drawable.ic_feedback,
                    primaryLabel = R.string.feedback_primary_button,
                    secondaryLabel = R.string.feedback_secondary_button) as FeedbackDialog
        }
    }
}
