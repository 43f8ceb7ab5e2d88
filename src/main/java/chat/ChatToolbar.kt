/*
 * Draws the top bar of a chat screen: a back button, an optional header for the other user, and on
 * the right either a text help button or an overflow menu. ChatToolbar is the only public entry
 * point. It hands the user and the callbacks down to private composables, each of which draws one
 * piece. The user's isAdmin flag drives several branches: it disables the header click, swaps the
 * presence line for a badge, and cuts the menu down to the archive item. No state is kept here,
 * and every action goes out through the lambdas the caller supplies.
 */
package chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.colorCtaBlue
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.theme2.toolbarTitle
import app.ui.components.OverflowMenu
import app.ui.components.OverflowMenuItem
import app.ui.components.SurgeTextButton
import app.ui.components.PrimaryTextBadge
import com.mirelix.lavendr.R
import coil.compose.rememberAsyncImagePainter

/**
 * A null chatUser still gives a working bar with the back button and menu; because null counts as
 * not admin, all four menu items appear.
 */
@Composable
fun ChatToolbar(
    chatUser: ChatUserViewItem?,
    isArchived: Boolean,
    modifier: Modifier = Modifier,
    showHelpButton: Boolean = false,
    onBackClicked: () -> Unit,
    onOpenProfileClicked: () -> Unit,
    onArchiveMove: () -> Unit,
    onUnmatchClicked: () -> Unit,
    onReportClicked: () -> Unit,
    onHelpClicked: (String) -> Unit
) {
    TopAppBar(
        modifier = modifier,
        backgroundColor = MaterialTheme.colors.background,
        elevation = 0.dp
    ) {
        IconButton(
            onClick = onBackClicked,
            content = { Icon(Icons.Filled.ArrowBack, null) }
        )
        if (chatUser != null) {
            ChatTopBarContent(
                chatUser = chatUser,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 4.dp),
                onOpenProfileClicked = onOpenProfileClicked
            )
        } else {
            // The weighted spacer takes the room the header would fill, so the help button or menu
            // stays against the right edge when there is no user.
            Spacer(modifier = Modifier.weight(1f))
        }
        // The help button replaces the overflow menu when shown
        if (showHelpButton) {
            // The help callback gets the user's name, or an empty string when chatUser is null.
            SurgeTextButton(
                text = stringResource(R.string.c4),
                textColor = MaterialTheme.colors.colorCtaBlue,
                onClick = { onHelpClicked(chatUser?.name.orEmpty()) }
            )
        } else {
            ChatTopBarMenu(
                isArchived = isArchived,
                isAdmin = chatUser?.isAdmin == true,
                onOpenProfileClicked = onOpenProfileClicked,
                onArchiveMove = onArchiveMove,
                onUnmatchClicked = onUnmatchClicked,
                onReportClicked = onReportClicked
            )
        }
    }
}

@Composable
private fun ChatTopBarContent(
    chatUser: ChatUserViewItem,
    modifier: Modifier = Modifier,
    onOpenProfileClicked: () -> Unit
) {
    // Clip comes before clickable, so the press ripple follows the rounded corners. Padding comes
    // after, so the inset stays inside the touch area. For admins the click is disabled, so their
    // profile cannot be opened from the header.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(
                enabled = !chatUser.isAdmin,
                onClick = onOpenProfileClicked
            )
            .padding(4.0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no image URL the avatar is left out entirely, and the title moves to the start of
        // the row.
        chatUser.profileImage?.let { profileImage ->
            ChatTopBarProfileImage(profileImage = profileImage)
        }
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            ChatTopBarTitle(title = chatUser.name)
            // Admins get a badge in place of presence, so their presence is never shown.
            if (chatUser.isAdmin) {
                AdminBadge()
            } else {
                ChatTopBarPresence(
                    presence = chatUser.presence
                )
            }
        }
    }
}

@Composable
private fun ChatTopBarProfileImage(profileImage: String) {
    // The painter loads the image asynchronously and is remembered across recompositions for the
    // same source. Crop fills the 40 dp circle and cuts off whatever doesn't fit.
    val imagePainter = rememberAsyncImagePainter(profileImage)
    Image(
        painter = imagePainter,
        contentDescription = null,
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun ChatTopBarPresence(
    presence: PresenceStatus
) {
    // Nothing is shown for a presence without a label
    val labelResId = presence.labelResId ?: return
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only ACTIVE gets the 8 dp dot; any other presence that has a label shows as text alone.
        if (presence == PresenceStatus.ACTIVE) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.K))
            )
        }
        Text(
            text = stringResource(labelResId),
            color = MaterialTheme.colors.textColorSecondary,
            fontSize = 12.sp,
            style = MaterialTheme.typography.paragraph,
        )
    }
}

@Composable
private fun AdminBadge() {
    PrimaryTextBadge(stringResource(R.string.E3))
}

@Composable
private fun ChatTopBarTitle(
    title: String,
    modifier: Modifier = Modifier
) {
    // A single line with an ellipsis keeps a long name inside the width the weighted header is
    // given, so it never wraps and makes the bar taller.
    Text(
        text = title,
        modifier = modifier,
        style = MaterialTheme.typography.toolbarTitle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
private fun ChatTopBarMenu(
    isArchived: Boolean,
    isAdmin: Boolean,
    modifier: Modifier = Modifier,
    onOpenProfileClicked: () -> Unit,
    onArchiveMove: () -> Unit,
    onUnmatchClicked: () -> Unit,
    onReportClicked: () -> Unit
) {
    OverflowMenu(modifier = modifier) {
        // Admins see only the archive item. Other users get profile, unmatch and report above it.
        if (!isAdmin) {
            OverflowMenuItem(
                text = stringResource(R.string.M),
                onClick = onOpenProfileClicked
            )
            OverflowMenuItem(
                text = stringResource(R.string.O),
                onClick = onUnmatchClicked
            )
            OverflowMenuItem(
                text = stringResource(R.string.o2),
                onClick = onReportClicked
            )
        }
        // The label changes with isArchived, but the same onArchiveMove callback runs either way,
        // so the caller decides which way the chat moves.
        OverflowMenuItem(
            text = stringResource(
                if (isArchived) R.string.F5 else R.string.l8
            ),
            onClick = onArchiveMove
        )
    }
}
