/*
 * Holds fixed text for a debug card about local settings: a title, a description and a composable
 * lambda that renders an explanatory caption with 8 dp padding.
 */
package app.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object DebugToolsComposables {

    const val CARD_TITLE = "Local settings"
    const val CARDED_DESC = "Each button below writes one value to the app's preferences."

    /**
     * Stored as a lambda value, so callers invoke infoText() from inside a composable scope.
     */
    val infoText: @Composable () -> Unit = {
        Text(
            text = "These buttons affect settings of the app (they do not affect BE). You can fake e.g. that you did not receive Onboarding gift (so then, when you go to Swipe screen, the dialog is shown.) or fake that you did not give feedback yet, so that the feedback banner will show up again" +
                    "in settings...",
            modifier = Modifier.padding(8.dp),
            style = MaterialTheme.typography.caption
        )
    }
}
