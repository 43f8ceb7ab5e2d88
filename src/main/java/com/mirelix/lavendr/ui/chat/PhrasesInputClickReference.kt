/*
 * A no-argument callback that calls the activity's onPhrasesInputClick.
 */
package com.mirelix.lavendr.ui.chat

internal class PhrasesInputClickReference(
    private val activity: ChatActivity,
) : () -> Unit {

    override fun invoke() {
        activity.onPhrasesInputClick()
    }
}
