/*
 * Renders the name step of onboarding. OnboardingNameScreen keeps a hint flag and passes it to
 * OnboardingNameContent as the text field's error state. The layout's next button and the keyboard
 * done action both run the same non-empty check, and typing clears the flag before forwarding the
 * new value.
 */
package ui.onboarding.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.mirelix.lavendr.R
import onboarding.OnboardingProgressbar
import onboarding.OnboardingScreenLayout
import onboarding.OnboardingTextField

@Composable
fun OnboardingNameContent(name: TextFieldValue, isError: Boolean, onNameChange: (TextFieldValue) -> Unit, onNextClick: () -> Unit, clearErrors: () -> Unit) {
    // remember keeps one FocusRequester across recompositions, so the modifier and the effect
    // share it.
    val focusRequester = remember { FocusRequester() }
    val textLabel: String = stringResource(R.string.K0)
    val errorLabel: String = stringResource(R.string.a6)
    OnboardingTextField(
        name,
        textLabel,
        isError,
        errorLabel,
        { clearErrors(); onNameChange(it) },
        onDone = onNextClick,
        modifier = Modifier.focusRequester(focusRequester)
    )
    // Keyed on Unit, this runs once when the content enters composition and focuses the field.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

@Composable
fun OnboardingNameScreen(name: TextFieldValue, progress: Float, onNameChange: (TextFieldValue) -> Unit, onBackClick: (() -> Unit)?, onNextClick: () -> Unit) {
    // Starts false, so no error shows before the first attempt to proceed.
    var hintVisible by remember { mutableStateOf(false) }
    val hintText: String = stringResource(R.string.Ga)
    val tooltipText: String = stringResource(R.string.Ha)
    val closeTooltip: () -> Unit = { hintVisible = false }

    // Proceeds only with a non-empty name; otherwise flags the error.
    fun validateOrError() {
        // Empty text sets the flag true without calling onNextClick; "A" calls onNextClick and
        // resets the flag to false.
        hintVisible = if (name.text.isNotEmpty()) {
            onNextClick()
            false
        } else {
            true
        }
    }
    OnboardingScreenLayout(
        hintText,
        tooltipText,
        onBackClick = onBackClick,
        onNextClick = { validateOrError() },
        topBarContent = { OnboardingProgressbar(progress) },
        content = { OnboardingNameContent(name, hintVisible, { onNameChange(it) }, ::validateOrError, closeTooltip) }
    )
}
