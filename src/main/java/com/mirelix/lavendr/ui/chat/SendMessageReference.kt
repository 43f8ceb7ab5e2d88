/*
 * Sends the given text through the view model's onSendClick; invoke and sendMessage do the same.
 */
package com.mirelix.lavendr.ui.chat

internal class SendMessageReference(
    private val viewModel: ChatViewModel,
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        sendMessage(text)
    }

    fun sendMessage(text: String) {
        viewModel.onSendClick(text)
    }
}
