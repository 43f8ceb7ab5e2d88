/*
 * Passes each typing flag to the view model's isTyping; invoke and typing behave alike.
 */
package com.mirelix.lavendr.ui.chat

internal class TypingReference(
    private val viewModel: ChatViewModel,
) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        typing(value)
    }

    fun typing(value: Boolean) {
        viewModel.isTyping(value)
    }
}
