/*
 * Forwards each edit of the message text to the view model's onMessageChange, through either
 * method.
 */
package com.mirelix.lavendr.ui.chat

internal class MessageChangeReference(
    private val viewModel: ChatViewModel,
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        messageChanged(text)
    }

    fun messageChanged(text: String) {
        viewModel.onMessageChange(text)
    }
}
