package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import chat.ChatInputText

/**
 * The message field: it shows the view model's inputText, so an edit appears once onMessageChange
 * has stored it; send and typing go to the view model.
 */
@Composable
fun ChatInputContent(activity: ChatActivity) {
    val viewModel = activity.viewModel
    val text by viewModel.inputText.collectAsState()
    ChatInputText(
        message = text,
        onSend = viewModel::onSendClick,
        isTyping = viewModel::onTyping,
        onMessageChange = viewModel::onMessageChange,
    )
}
