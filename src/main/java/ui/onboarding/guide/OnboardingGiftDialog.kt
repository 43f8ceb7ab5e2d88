/*
 * Shows an onboarding gift message in a BottomDialog: a looping Lottie animation, a headline that
 * includes the user's name, a secondary paragraph and a full-width button. OnboardingGiftDialog
 * wraps OnboardingGiftContent and connects its button to setShowDialog(false), so the caller,
 * which owns the show flag, closes the dialog. It also reports the screen through trackScreen.
 * OnboardingGiftContent takes any dismiss callback, so it can also be used on its own.
 */
package ui.onboarding.guide

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.components.BottomDialog
import app.ui.components.TextButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R

@Composable
fun OnboardingGiftDialog(
    name: String,
    show: Boolean,
    setShowDialog: (Boolean) -> Unit,
    trackScreen: () -> Unit,
) = BottomDialog(
    showDialog = show,
    setShowDialog = setShowDialog
) {
    // Dismissing only passes false back through setShowDialog; visibility stays with the caller's
    // show value.
    OnboardingGiftContent(name) { setShowDialog(false) }

    // Keyed on Unit, so trackScreen runs once each time this content enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { trackScreen() }
}

@Composable
fun OnboardingGiftContent(name: String, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The composition loads asynchronously and is null until ready, so the animation draws
        // nothing at first; the raw resource switches with the system dark theme.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(if (isSystemInDarkTheme()) R.raw.o else R.raw.n)
        )
        // IterateForever keeps the animation looping for as long as it stays composed, inside a
        // fixed 100dp box.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(100.dp),
            iterations = LottieConstants.IterateForever,
        )

        Spacer(Modifier.height(16.dp))

        // The name is passed as the format argument of the headline string resource.
        Text(
            textAlign = TextAlign.Center,
            text = stringResource(R.string.Fa, name),
            style =  MaterialTheme.typography.h2
        )

        Text(
            text = stringResource(R.string.Ea),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.paragraph,
            color = MaterialTheme.colors.textColorSecondary,
        )

        Spacer(Modifier.height(24.dp))

        TextButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.Da),
            onClick = onDismiss,
        )
    }
}
