/*
 * Builds the sign-up email step: a heading, an email field with inline error text, and a continue
 * button under a top bar. The caller owns the email value and a validation callback that returns
 * an error string resource id, or null when the value is valid. Two remembered states hold the
 * latest validation result and whether that error is visible. Typing re-validates and can hide a
 * visible error, but only a submit shows one; a submit calls onNextClick only when the current
 * value passes.
 */
package ui.onboarding.guide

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.theme2.paragraph

import app.ui.components.SimpleTopBar
import app.ui.components.TextButton

import com.mirelix.lavendr.R

/**
 * Error state is remembered here, so it resets if this content leaves composition.
 */
@Composable
fun SignUpEmailContent(
    email: TextFieldValue,
    onEmailChangeWithValidation: (TextFieldValue) -> Int?,
    onNextClick: () -> Unit,
) {
    val emailFocus = remember { FocusRequester() }

    // Visibility is kept apart from the validation result so that typing never reveals an error
    // before a submit.
    val errorMessage = remember { mutableStateOf(false) }
    val emailError = remember { mutableStateOf<Int?>(null) }
    // Re-validates the email passed to this composition instead of reading emailError, which stays
    // null until a keystroke runs, for example with a prefilled value.
    val validateAndContinue = {
        onEmailChanged(onEmailChangeWithValidation, emailError, email)

        if (getErrorMessage(emailError) == null) {
            onNextClick()
            setErrorShown(errorMessage, false)
        } else {
            setErrorShown(errorMessage, true)
        }
    }

    Column(
        modifier = Modifier.padding(16.dp),
    ) {
        Text(
            text = stringResource(id = R.string.Ba).uppercase(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph.copy(fontWeight = FontWeight.Bold)
        )
        Text(
            text = stringResource(id = R.string.Ca),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
        )
        OutlinedTextField(
            value = email,
            onValueChange = { newText ->
                onEmailChanged(onEmailChangeWithValidation, emailError, newText)

                if (isErrorShown(errorMessage) && getErrorMessage(emailError) == null) {
                    // Hides the error once the new text passes. A failing keystroke leaves
                    // visibility unchanged, so a hidden error stays hidden until the next submit.
                    setErrorShown(errorMessage, false)
                }
            },
            modifier = Modifier
                .focusRequester(emailFocus)
                .padding(top = 40.dp)
                .fillMaxWidth(),
            label = {
                Text(
                    text = stringResource(id = R.string.p0),
                    color = if (isErrorShown(errorMessage)) MaterialTheme.colors.error else MaterialTheme.colors.primary
                )
            },
            isError = isErrorShown(errorMessage),
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
            // Any IME action validates and continues to the next step, as the button does
            keyboardActions = KeyboardActions { validateAndContinue() }
        )

        if (isErrorShown(errorMessage)) {
            // The empty fallback covers a shown flag with no stored id.
            Text(
                text = getErrorMessage(emailError)?.let { stringResource(id = it) } ?: "",
                modifier = Modifier.padding(start = 16.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption
            )
        }

        // Takes the column's leftover height, which places the button below it.
        Spacer(Modifier.weight(1f))

        TextButton(
            text = stringResource(id = R.string.S3),
            modifier = Modifier.padding(top = 16.dp)
        ) {
            validateAndContinue()
        }
    }

    // Keyed on Unit, so focus is requested once on entering composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        emailFocus.requestFocus()
    }
}

/**
 * Puts the top bar above the content, wiring back to the bar and passing everything else through.
 */
@Composable
fun SignUpEmailScreen(
    email: TextFieldValue,
    onEmailChangeWithValidation: (TextFieldValue) -> Int?,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit
) {
    Column {
        SimpleTopBar(
            onBack = onBackClick
        )
        SignUpEmailContent(
            email = email,
            onEmailChangeWithValidation = onEmailChangeWithValidation,
            onNextClick = onNextClick
        )
    }
}

/**
 * Plain reads and writes of value, so reads made during composition subscribe to changes.
 */
private fun isErrorShown(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setErrorShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

private fun getErrorMessage(state: MutableState<Int?>): Int? {
    return state.value
}

private fun setErrorMessage(state: MutableState<Int?>, message: Int?) {
    state.value = message
}

/**
 * Stores the caller's result, overwriting any earlier error; null clears it.
 */
private fun onEmailChanged(
    onEmailChangeWithValidation: (TextFieldValue) -> Int?,
    emailError: MutableState<Int?>,
    newText: TextFieldValue
) {
    val validate = onEmailChangeWithValidation(newText)
    setErrorMessage(emailError, validate)
}
