/*
 * Passes each tapped text on to the activity's onChatBotHelpClick; invoke and chatBotHelp behave
 * alike.
 */
package com.mirelix.lavendr.ui.chat

internal class ChatBotHelpReference(
    private val activity: ChatActivity,
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        chatBotHelp(text)
    }

    fun chatBotHelp(text: String) {
        activity.onChatBotHelpClick(text)
    }
}
