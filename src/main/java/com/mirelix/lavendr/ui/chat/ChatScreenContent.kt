package com.mirelix.lavendr.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.statusBarsPadding
import chat.ChatToolbar
import chat.ChatUserViewItem

internal class ChatScreenContent(
    private val activity: ChatActivity,
    private val userState: State<ChatUserViewItem?>,
    private val flagState: State<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // The user and flag states are read here, during composition, so a change to either
        // recomposes the toolbar. The user may be null. Callback objects are rebuilt on each pass.
        val user = ChatScreenState.readUser(userState)
        ChatToolbar(
            user = user,
            isMatched = activity.isMatchedChat(),
            modifier = Modifier.statusBarsPadding(),
            isFlag = ChatScreenState.readFlag(flagState),
            backPressed = BackPressedReference(activity.onBackPressedDispatcher),
            showProfile = ShowProfileReference(activity),
            bottomSheetToggle = BottomSheetToggleAction(activity),
            unmatchDialog = UnmatchDialogReference(activity),
            onReportClicked = ReportClickReference(activity),
            chatBotHelp = ChatBotHelpReference(activity),
        )
    }
}
