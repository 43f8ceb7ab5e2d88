/*
 * Shows a Compose screen that asks for an email address to recover an account. The caller owns the
 * email text and supplies validation as a callback that returns a string resource id for an error,
 * or null when the address is valid. Typing re-runs validation and can only clear a visible error,
 * never raise one. Both the keyboard send action and the button go through onSendEmail, which
 * validates first and either shows the error or calls the send callback.
 */
package app.onboarding.facebook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.components.GrayInfoBox
import app.ui.components.SimpleTopBar
import app.ui.components.TextButton
import com.mirelix.lavendr.R

@Composable
fun FacebookRecoverContent(
    email: String,
    onEmailChangeWithValidation: (String) -> Int?,
    onSendEmail: () -> Unit,
    onBackClick: () -> Unit,
) {

    val focusRequester = remember { FocusRequester() }
    // isError decides whether the error is visible, while errorText always holds the latest
    // validation result, so the two can disagree until a send attempt.
    var isError by remember { mutableStateOf(false) }
    var errorText by remember { mutableStateOf<Int?>(null) }


    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SimpleTopBar(onBack = onBackClick)
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {

            GrayInfoBox(stringResource(id = R.string.t6))

            OutlinedTextField(
                value = email,
                onValueChange = {
                    errorText = onEmailChangeWithValidation(it)
                    if (isError && errorText == null)
                        isError = false
                },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                isError = isError,
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Email, imeAction = ImeAction.Send
                ),
                keyboardActions = KeyboardActions(onAny = {
                    onSendEmail(email,
                        onEmailChangeValidation = { onEmailChangeWithValidation(it) },
                        isInvalid = { errorText = it },
                        isError = { isError = it },
                        sendEmail = onSendEmail
                    )
                }),
                label = {
                    Text(
                        stringResource(id = R.string.p0),
                        color = if (isError) MaterialTheme.colors.error else MaterialTheme.colors.primary
                    )
                }
            )
            if (isError) {
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = errorText?.let { stringResource(id = it) } ?: "",
                    style = MaterialTheme.typography.caption,
                    color = MaterialTheme.colors.error
                )
            }

            // The spacer takes whatever vertical room the column has left, pushing the button
            // below it.
            Spacer(modifier = Modifier.weight(1f))

            TextButton(
                text = stringResource(id = R.string.u6),
                modifier = Modifier.padding(top = 16.dp)
            ) {
                onSendEmail(email,
                    onEmailChangeValidation = { onEmailChangeWithValidation(it) },
                    isInvalid = { errorText = it },
                    isError = { isError = it },
                    sendEmail = onSendEmail
                )
            }
        }
    }

    // With the Unit key this runs once when the screen first enters composition and focuses the
    // field.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

}

/**
 * Validates the email once more and reports the result through the two setters. For an invalid
 * address it shows the error and never calls sendEmail; for a valid one it sends and then hides
 * the error.
 */
private fun onSendEmail(
    email: String, onEmailChangeValidation: (String) -> Int?,
    isInvalid: (Int?) -> Unit,
    isError: (Boolean) -> Unit,
    sendEmail: () -> Unit,
) {
    onEmailChangeValidation.invoke(email)
        .apply {
            isInvalid(this)
            if (this != null) {
                isError(true)
                // Inside the inline apply, this return leaves onSendEmail itself, so the send
                // below is skipped.
                return
            }

            // sendEmail runs before the error flag is cleared.
            sendEmail()
            isError(false)
        }
}
