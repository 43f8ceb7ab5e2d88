package com.mirelix.lavendr.ui.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import chat.ChatMatchView
import chat.ChatToolbar
import chat.ChatUserViewItem
import chat.PresenceStatus

/**
 * The chat header: the toolbar with the other user (and their typing as presence), then the match
 * header while the match is the only message. Nothing but the back button shows until the
 * user has loaded.
 */
@Composable
fun ChatScreenContent(
    headerState: ChatHeaderState?,
    isTyping: Boolean,
    activity: ChatActivity,
) {
    Column {
        val user = headerState?.user
        ChatToolbar(
            chatUser = user?.let {
                ChatUserViewItem(it.id, it.name, it.admin, it.photoUrl, if (isTyping) PresenceStatus.ACTIVE else PresenceStatus.UNKNOWN)
            },
            isArchived = activity.isFromArchive,
            modifier = Modifier.statusBarsPadding(),
            onBackClicked = { activity.onBackPressedDispatcher.onBackPressed() },
            onOpenProfileClicked = { activity.openProfile() },
            onArchiveMove = { activity.showDeleteDialog() },
            onUnmatchClicked = { activity.showUnmatchDialog() },
            onReportClicked = { activity.openReportUser() },
            onHelpClicked = { activity.showMessageOptions(it) },
        )
        val match = headerState?.matchMessage
        if (user != null && match != null) {
            // It scrolls where the screen is short, so the input below keeps its room.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                ChatMatchView(match, user.name, user.photoUrl.orEmpty(), { activity.onPhrasesInputClick() }, { activity.openProfile() })
            }
        }
    }
}

/** The banner above the input while a photo, video or voice message of this chat uploads. */
@Composable
fun ChatScreenContentBanner(activity: ChatActivity) {
    val upload by activity.viewModel.mediaUpload.asFlow().collectAsState(null)
    upload?.let {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(stringResource(it.getTypeLabelRes()))
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
    }
}
