/*
 * A no-argument callback that calls the activity's onShowProfileClick.
 */
package com.mirelix.lavendr.ui.chat

internal class ProfileHeaderClickReference(
    private val activity: ChatActivity,
) : () -> Unit {

    override fun invoke() {
        activity.onShowProfileClick()
    }
}
