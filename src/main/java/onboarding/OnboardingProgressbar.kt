/*
 * Draws the onboarding progress bar through the shared gradient progress bar, using one color.
 */
package onboarding

import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import app.ui.components.GradientProgressbar

@Composable
fun OnboardingProgressbar(progress: Float, modifier: Modifier = Modifier) {
    // Both gradient stops are the primary color, so the bar looks solid; the 140dp width is added
    // after the caller's modifier.
    GradientProgressbar(
        progress, listOf(
            MaterialTheme.colors.primary,
            MaterialTheme.colors.primary
        ), modifier.width(140.dp), strokeCap = StrokeCap.Square
    )
}
