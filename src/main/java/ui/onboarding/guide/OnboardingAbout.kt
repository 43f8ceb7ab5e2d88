/*
 * Builds the onboarding step where the user writes a short free-text "about" entry.
 * OnboardingAboutScreen places OnboardingAboutContent inside the shared onboarding layout, with a
 * progress bar in the top bar and the back, skip and next callbacks passed through. The text is
 * hoisted: the caller owns the TextFieldValue and gets each edit back through onAboutChange.
 */
package ui.onboarding.guide

import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import com.mirelix.lavendr.R
import onboarding.OnboardingProgressbar
import onboarding.OnboardingScreenLayout
import onboarding.OnboardingTextFieldArea

@Composable
fun OnboardingAboutContent(
    about: TextFieldValue,
    onAboutChange: (TextFieldValue) -> Unit
) {
    // Remembered so the same requester is kept across recompositions, letting the modifier below
    // and the effect share it.
    val focusRequester = remember { FocusRequester() }

    OnboardingTextFieldArea(
        value = about,
        hint = stringResource(id = R.string.onboarding_about_hint),
        maxLength = 500,
        onValueChange = onAboutChange,
        textStyle = MaterialTheme.typography.paragraph.copy(
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Start
        ),
        modifier = Modifier.height(140.dp).focusRequester(focusRequester)
    )

    // Focus the text field once when the content is first shown
    LaunchedEffect(Unit) {
        // The effect runs after composition, by which point focusRequester has been attached to
        // the field through its modifier.
        focusRequester.requestFocus()
    }
}

@Composable
fun OnboardingAboutScreen(
    about: TextFieldValue,
    progress: Float,
    onAboutChange: (TextFieldValue) -> Unit,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit,
    onSkipClick: () -> Unit
) {
    // The progress value only feeds the top-bar progress bar.
    OnboardingScreenLayout(
        title = stringResource(id = R.string.onboarding_about_title),
        onBackClick = onBackClick,
        onSkipClick = onSkipClick,
        onNextClick = onNextClick,
        topBarContent = { OnboardingProgressbar(progress = progress) }
    ) {
        OnboardingAboutContent(
            about = about,
            onAboutChange = onAboutChange
        )
    }
}
