/*
 * Draws the email verification screen: an illustration, a title, a message naming the address in
 * viewState.email, an optional change-email link and two action buttons. A limit-reached dialog is
 * added when viewState asks for it. The composable holds no state of its own and sends every
 * action out through its callbacks. isLarge switches between a tall layout, with a bigger image
 * and title and the buttons pushed to the bottom, and a compact layout stacked from the top.
 * viewState.origin picks the message text and decides whether the change-email link is shown.
 */
package emailverification

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.components.TextButton
import app.ui.components.InfoDialog
import app.ui.components.TextButton
import com.mirelix.lavendr.R

@Composable
fun EmailVerificationDialogContent(
    viewState: EmailVerificationViewState,
    onOpenMailApp: () -> Unit,
    onResendClick: () -> Unit,
    onChangeEmailClick: (email: String) -> Unit,
    onDismissLimitReachedDialog: () -> Unit,
    isLarge: Boolean = false,
) {
    // The change-email link is hidden only when the screen was opened from SETTINGS; it is shown
    // for every other origin, including ONBOARDING.
    val showChangeEmail = viewState.origin != FeedbackEntryPoint.SETTINGS

    // spacerSize holds an Arrangement, not a size. SpaceBetween works with the weighted bottom
    // spacer to spread the content over the full height in large mode.
    val spacerSize = if (isLarge) {
        Arrangement.SpaceBetween
    } else {
        Arrangement.Top
    }

    Column(
        modifier = Modifier.padding(
            start = 16.dp,
            top = 32.dp,
            end = 16.dp,
            bottom = 16.dp
        ),
        verticalArrangement = spacerSize,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This extra 24dp gap appears only in large mode and sits on top of the column's 32dp top
        // padding.
        if (isLarge) {
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The image is 220dp square in large mode and 100dp square in compact mode.
        Image(
            painter = painterResource(id = R.drawable.email_verification_illustration),
            contentDescription = stringResource(id = R.string.email_verification_image_description),
            modifier = if (isLarge) {
                Modifier.size(220.dp)
            } else {
                Modifier.size(100.dp)
            },
        )

        Spacer(modifier = Modifier.height(24.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.email_verification_title),
                textAlign = TextAlign.Center,
                style = if (isLarge) {
                    MaterialTheme.typography.h1
                } else {
                    MaterialTheme.typography.h2
                },
            )
            // viewState.email is passed as the format argument of the chosen string. ONBOARDING
            // gets its own message, and every other origin shares the general one.
            Text(
                text = stringResource(
                    id = if (viewState.origin == FeedbackEntryPoint.ONBOARDING) {
                        R.string.email_verification_onboarding_message
                    } else {
                        R.string.email_verification_message
                    },
                    viewState.email
                ),
                modifier = Modifier.padding(top = 16.dp),
                color = MaterialTheme.colors.textColorSecondary,
                style = MaterialTheme.typography.paragraph,
            )
            if (showChangeEmail) {
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.email_verification_wrong_email),
                        color = MaterialTheme.colors.textColorSecondary,
                        style = MaterialTheme.typography.paragraph,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The link hands the address currently shown back to the caller through
                    // onChangeEmailClick.
                    Text(
                        text = stringResource(id = R.string.change_email),
                        modifier = Modifier
                            .clickable { onChangeEmailClick(viewState.email) },
                        color = colorResource(id = R.color.link),
                        style = MaterialTheme.typography.paragraph,
                    )
                }
            }
        }

        // In large mode, weight(1f) gives this spacer all the height left in the outer Column, so
        // the buttons sit at the bottom. In compact mode a fixed 24dp gap is used instead.
        val bottomSpacerSize = if (isLarge) {
            Modifier.weight(1f)
        } else {
            Modifier.height(24.dp)
        }
        Spacer(modifier = bottomSpacerSize)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextButton(
                text = stringResource(id = R.string.open_mail_app),
                onClick = { onOpenMailApp() }
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The resend button is stretched to full width, while the open-mail button keeps its
            // own width; both only invoke their callbacks.
            TextButton(
                text = stringResource(id = R.string.resend_email),
                modifier = Modifier.fillMaxWidth(),
                onClick = onResendClick,
            )
        }
    }

    // The dialog is emitted beside the Column, not inside it, and stays visible as long as
    // showLimitReachedDialog is true. This composable never clears the flag, so the caller must
    // clear it in onDismissLimitReachedDialog.
    if (viewState.showLimitReachedDialog) {
        InfoDialog(
            title = stringResource(id = R.string.limit_reached_title),
            message = stringResource(id = R.string.limit_reached_message),
            onOkClick = onDismissLimitReachedDialog,
        )
    }
}
