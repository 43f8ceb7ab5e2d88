package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import chat.ChatInputText

internal class ChatInputContent(
    private val activity: ChatActivity,
) {

    @Composable
    operator fun invoke() {
        val viewModel = activity.viewModel
        // The field shows the view model's inputText, so an edit appears only after
        // onMessageChange updates that state.
        ChatInputText(
            messageText = readInput(viewModel.inputText.collectAsState()),
            send = SendMessageReference(viewModel),
            typing = TypingReference(viewModel),
            messageChanged = MessageChangeReference(viewModel),
        )
    }

    private fun readInput(state: State<String>): String = state.value
}
