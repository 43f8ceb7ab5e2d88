/*
 * A no-argument callback whose invoke and reportClicked both call the activity's onReportClicked.
 */
package com.mirelix.lavendr.ui.chat

internal class ReportClickReference(
    private val activity: ChatActivity,
) : () -> Unit {

    override fun invoke() {
        reportClicked()
    }

    fun reportClicked() {
        activity.onReportClicked()
    }
}
