/*
 * Shows the password step of sign-up: a top bar with a back action, then a titled password field
 * whose masking can be toggled, and a continue button at the bottom. Validation belongs to the
 * caller: onPasswordChangeWithValidation gets each new value and returns null when it is
 * acceptable, or a string resource id naming the error. Errors stay hidden while typing until the
 * user first tries to continue, and the field takes focus when the screen first appears.
 */
package ui.onboarding.guide

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.mirelix.lavendr.R

import app.theme2.paragraph
import app.ui.components.SimpleTopBar
import app.ui.components.TextButton

/**
 * The field shows the password parameter, so the caller must store the value it receives in
 * onPasswordChangeWithValidation and pass it back, or typed text will not appear.
 */
@Composable
fun SignUpPasswordScreen(
    password: TextFieldValue,
    onPasswordChangeWithValidation: (TextFieldValue) -> Int?,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit
) {
    Column {
        SimpleTopBar(
            onBackClick
        )
        SignUpPasswordContent(
            password,
            onPasswordChangeWithValidation,
            onNextClick
        )
    }
}

@Composable
fun SignUpPasswordContent(
    password: TextFieldValue,
    onPasswordChangeWithValidation: (TextFieldValue) -> Int?,
    onNextClick: () -> Unit
) {
    // errorShown and errorMsg use plain remember, so a configuration change clears them, while
    // passwordVisibility uses rememberSaveable and keeps its state.
    val focusRequester = remember { FocusRequester() }
    var errorShown by remember { mutableStateOf(false) }
    var errorMsg: Int? by remember { mutableStateOf(null) }
    var passwordVisibility by rememberSaveable { mutableStateOf(false) }
    // Used by both the IME action and the button. It validates the current password again, calls
    // onNextClick only when the result is null, and otherwise reveals the error. For example, with
    // an invalid password errorMsg becomes an id, onNextClick is skipped and errorShown becomes
    // true.
    val validateAndContinue = {
        errorMsg = onPasswordChangeWithValidation(password)
        if (errorMsg == null) {
            onNextClick()
        }
        errorShown = errorMsg != null
    }

    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = stringResource(id = R.string.Ja).uppercase(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph.copy(
                fontWeight = FontWeight.Bold
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
        )
        Text(
            text = stringResource(id = R.string.Ka),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
            modifier = Modifier.fillMaxWidth()
        )
        val visualTransformation = if (passwordVisibility) VisualTransformation.None
        else PasswordVisualTransformation()
        // Editing can hide the error but never show it. After a failed submit, typing a valid
        // value clears errorShown. If the value becomes invalid again, errorMsg updates but stays
        // hidden until the next submit.
        OutlinedTextField(
            value = password, onValueChange = {
                errorMsg = onPasswordChangeWithValidation(it)
                if (errorShown && errorMsg == null) {
                    errorShown = false
                }
            },
            label = {
                Text(
                    text = stringResource(id = R.string.M1),
                    color = if (errorShown) MaterialTheme.colors.error else MaterialTheme.colors.primary
                )
            },
            trailingIcon = {
                val image = if (passwordVisibility) painterResource(id = R.drawable.p0)
                else painterResource(id = R.drawable.o0)

                // Please provide localized description for accessibility services
                val description = stringResource(
                    id = if (passwordVisibility) R.string.nd else R.string.od
                )

                IconButton(onClick = { passwordVisibility = !passwordVisibility }) {
                    Icon(
                        painter = image,
                        description,
                        tint = if (errorShown) MaterialTheme.colors.error else colorResource(id = R.color.S)
                    )
                }
            },
            visualTransformation = visualTransformation,
            isError = errorShown,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(onAny = { validateAndContinue() }),
            modifier = Modifier
                .focusRequester(focusRequester)
                .padding(top = 40.dp)
                .fillMaxWidth(),
        )
        // errorMsg is only null here if it was cleared after errorShown was set, so orEmpty falls
        // back to blank text rather than calling stringResource with null.
        if (errorShown) {
            Text(
                text = errorMsg?.let { stringResource(id = it) }
                    .orEmpty(),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
        // The weighted spacer takes the leftover height of the column, which pushes the button to
        // the bottom.
        Spacer(modifier = Modifier.weight(1f))
        TextButton(
            text = stringResource(id = R.string.S3),
            modifier = Modifier.padding(top = 16.dp)
        ) {
            validateAndContinue()
        }
    }
    // Keying on Unit runs this once per entry into composition, after the focusRequester modifier
    // above has been attached, so the field gets focus and the keyboard can open.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
