package swiping

import app.analytics.events.AnalyticsEvent
import feedback.DismissableDialog

/**
 * Action for dismissing the dialog and sending an analytics event
 */
private class DismissAndSendEventAction(
    private val dialog: DismissableDialog,
    private val fragment: SwipingFragment,
) : () -> Unit {
    /**
     * The dialog closes before the later-choice event is tracked.
     */
    override fun invoke() {
        dialog.dismiss()
        fragment.eventTracker.track(AnalyticsEvent.SwipingReviewNegativeDialogLater)
    }
}
