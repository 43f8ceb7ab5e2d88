/*
 * Shows one message exchanged with another profile: an avatar, a title naming that person, the
 * message bubble, and then either action buttons for a received message or an info box for a sent
 * one. ShowLorleZoContent reads every value from ShowLorleZoViewState and passes the caller's
 * callbacks down unchanged. Message picks the bubble by direction, LorleZoActions picks the
 * primary button by match state, and SecondaryButton picks a label and action by the screen the
 * profile was opened from. The only state held here is the scroll position of the inner column.
 */
package app.avatar

import app.theme2.colorCtaBlue

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.richtext.boldDelimiters
import app.richtext.noIndicationClickable
import app.ui.components.GrayInfoBox
import app.ui.components.SurgeTextButton
import app.ui.components.TextButton
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.profile.ProfileActivity

@Composable
private fun Message(
    photoUrl: String?,
    message: String?,
    isLoading: Boolean,
    isReceived: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A received message is drawn by OtherMessage, which also gets the photo and the click
    // handler; a sent message goes to MyMessage, which gets neither.
    when (isReceived) {
        true -> OtherMessage(isLoading, message, photoUrl, onClick, modifier)
        false -> MyMessage(isLoading, message, modifier)
    }
}

/**
 * Called only for received messages. The same matched flag chooses both the label and the click
 * action, so the two always agree: a matched profile opens the chat, and an unmatched one calls
 * onMatchAndChat.
 */
@Composable
private fun LorleZoActions(
    matched: Boolean,
    name: String,
    openedFrom: ProfileActivity.OpenedFrom,
    onOpenChat: () -> Unit,
    onMatchAndChat: () -> Unit,
    onCheckoutProfile: () -> Unit,
    onBackPressed: () -> Unit,
    onDeclineAndDislike: () -> Unit
) {
    val primaryLabel = if (matched) {
        stringResource(R.string.power_message_open_chat, name)
    } else {
        stringResource(R.string.power_message_match_and_chat)
    }
    TextButton(
        text = primaryLabel,
        modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp),
        onClick = { if (matched) onOpenChat() else onMatchAndChat() }
    )
    SecondaryButton(
        openedFrom = openedFrom,
        onCheckoutProfile = onCheckoutProfile,
        onBackPressed = onBackPressed,
        onDeclineAndDislike = onDeclineAndDislike
    )
}

@Composable
fun SecondaryButton(
    openedFrom: ProfileActivity.OpenedFrom,
    onCheckoutProfile: () -> Unit,
    onBackPressed: () -> Unit,
    onDeclineAndDislike: () -> Unit
) {
    // Label and action of the secondary button depend on the screen the profile was opened from
    val secondaryOnClick = when (openedFrom) {
        // Each branch pairs a string resource with its callback, so one nullable value carries
        // both the label and the action.
        ProfileActivity.OpenedFrom.FEED -> R.string.power_message_checkout_profile to onCheckoutProfile
        ProfileActivity.OpenedFrom.DEFAULT, ProfileActivity.OpenedFrom.WHO_LIKES_ME -> R.string.power_message_back to onBackPressed
        ProfileActivity.OpenedFrom.CHAT, ProfileActivity.OpenedFrom.HOT_SHOTS -> R.string.power_message_decline to onDeclineAndDislike
        else -> null
    }

    // For any OpenedFrom value not listed above, the pair is null and no secondary button is
    // emitted.
    secondaryOnClick?.let {
        SurgeTextButton(
            stringResource(it.first),
            Modifier
                .padding(16.dp, 0.dp, 16.dp, 8.dp)
                .fillMaxWidth(),
            onClick = { it.second() }
        )
    }
}

/**
 * onCheckoutProfile is wired to three places: an avatar tap, a message tap, and the secondary
 * button when the profile was opened from FEED.
 */
@Composable
fun ShowLorleZoContent(
    viewState: ShowLorleZoViewState,
    onMatchAndChat: () -> Unit,
    onCheckoutProfile: () -> Unit,
    onOpenChat: () -> Unit,
    onBackPressed: () -> Unit,
    onDeclineAndDislike: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(0.dp, 32.dp, 0.dp, 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this scrolling column the height left inside the padded outer column.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Avatar(
                name = viewState.name,
                fallbackUrl = viewState.photoUrl.orEmpty(),
                photoUrl = viewState.photoUrl,
                borderColor = MaterialTheme.colors.colorCtaBlue,
                badgeBorderColor = MaterialTheme.colors.background,
                modifier = Modifier.noIndicationClickable(onCheckoutProfile),
                badgeStyle = LikesBadgeStyle.LorleZoLarge
            )

            // The formatted title is uppercased as a whole before boldDelimiters receives it
            // together with viewState.name.
            Text(
                text = boldDelimiters(
                    stringResource(
                        if (viewState.isReceived) {
                            R.string.power_message_received_title
                        } else {
                            R.string.power_message_sent_title
                        },
                        viewState.name
                    ).uppercase(),
                    viewState.name
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )
            Message(
                photoUrl = viewState.photoUrl,
                message = viewState.message,
                isLoading = viewState.messageLoading,
                isReceived = viewState.isReceived,
                onClick = onCheckoutProfile,
                modifier = Modifier
            )
            // Fills the leftover vertical space between the message and the buttons or info box
            // below it.
            Spacer(Modifier.weight(1f, true))
            // A received message gets the match or chat actions. A sent message gets only an info
            // box with the recipient's name, and no buttons.
            if (viewState.isReceived) {
                LorleZoActions(
                    matched = viewState.matched,
                    name = viewState.name,
                    openedFrom = viewState.openedFrom,
                    onOpenChat = onOpenChat,
                    onMatchAndChat = onMatchAndChat,
                    onCheckoutProfile = onCheckoutProfile,
                    onBackPressed = onBackPressed,
                    onDeclineAndDislike = onDeclineAndDislike
                )
            } else {
                GrayInfoBox(stringResource(R.string.power_message_sent_info, viewState.name), Modifier.padding(16.dp))
            }
        }
    }
}
