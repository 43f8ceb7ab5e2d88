/*
 * Builds an onboarding step that asks the user to turn on notifications. The screen composable
 * stacks a top bar, with back and skip actions around a progress bar, above the content
 * composable. The content shows an image, a headline, a secondary paragraph and a button. Neither
 * composable keeps state: the caller passes in the progress value and every click handler, and the
 * button forwards its click to onEnableNotificationClick unchanged.
 */
package ui.onboarding.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.mirelix.lavendr.R
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.components.SimpleTopBar
import app.ui.components.TextButton
import onboarding.OnboardingProgressbar

@Composable
fun OnboardingNotificaitonsPermissionContent(
    onEnableNotificationClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the image whatever height the texts and button leave free, so they stay
        // below it; ContentScale.Inside may shrink the drawable to fit but never enlarges it.
        Image(
            painter = painterResource(R.drawable.W0),
            contentDescription = "Notifications",
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentScale = ContentScale.Inside
        )
        Text(
            text = stringResource(R.string.va),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        // The two padding calls add up: 16dp on each side, then 60dp below to keep the paragraph
        // apart from the button.
        Text(
            text = stringResource(R.string.ua),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 60.dp),
            color = MaterialTheme.colors.textColorSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph
        )
        TextButton(
            text = stringResource(R.string.ta),
            modifier = Modifier.fillMaxWidth(),
            onClick = onEnableNotificationClick,
        )
    }
}

@Composable
fun OnboardingNotificationsPermissionScreen(
    onEnableNotificationClick: () -> Unit,
    progress: Float,
    onBackClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onSkipClick goes to the bar's action slot, and the progress bar is the bar's trailing
        // content.
        SimpleTopBar(
            onBack = onBackClick,
            onAction = onSkipClick,
        ) {
            OnboardingProgressbar(progress)
        }
        OnboardingNotificaitonsPermissionContent(onEnableNotificationClick)
    }
}
