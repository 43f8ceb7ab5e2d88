/*
 * Lays out one onboarding step: a top bar above a padded column holding an optional uppercase
 * eyebrow, a centred title, caller content and a next button. The back, skip and top-bar content
 * arguments go straight to the top bar. The next button is always drawn.
 */
package onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R
import app.ui.components.SimpleTopBar
import app.ui.components.TextButton
import app.theme2.paragraph

/**
 * Onboarding screen layout: top bar, optional eyebrow, title, content and a next button.
 */
@Composable
fun OnboardingScreenLayout(
    eyebrow: String? = null,
    title: String,
    nextText: String = stringResource(R.string.S3),
    onBackClick: (() -> Unit)? = null,
    onSkipClick: (() -> Unit)? = null,
    onNextClick: () -> Unit,
    topBarContent: @Composable BoxScope.() -> Unit = {} ,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Null back or skip handlers are passed through as they are; topBarContent fills the bar's
        // title slot.
        SimpleTopBar(onBack = onBackClick, onAction = onSkipClick, title = topBarContent)
        Column(Modifier.padding(16.dp)) {
            // This 24dp gap adds to the column's 16dp padding, so the first text starts 40dp below
            // the bar.
            Spacer(Modifier.height(24.dp))
            // With no eyebrow, the title follows the spacer directly.
            if (eyebrow != null) {
                // Callers can pass normal-case text because it is uppercased here.
                Text(
                    eyebrow.uppercase(),
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.paragraph.copy(fontWeight = FontWeight.Bold)
                )
            }
            // The 24dp side padding plus the column's 16dp keeps the title 40dp from each edge.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 32.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )
            // Content runs in the inner column's scope, so it can use ColumnScope modifiers such
            // as weight.
            content()

            // pushes the next button to the bottom
            Spacer(Modifier.weight(1f))
            // The 16dp top padding keeps the button apart from the content even when the spacer
            // above gets no height.
            TextButton(text = nextText, Modifier.padding(top = 16.dp), onClick = onNextClick)
        }
    }
}
