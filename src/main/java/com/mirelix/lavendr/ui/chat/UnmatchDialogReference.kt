/*
 * A no-argument callback that calls the activity's showUnmatchDialog.
 */
package com.mirelix.lavendr.ui.chat

internal class UnmatchDialogReference(
    private val activity: ChatActivity,
) : () -> Unit {

    override fun invoke() {
        activity.showUnmatchDialog()
    }
}
