/*
 * Renders a scrollable debug screen with three parts: a switch card for Bugsee, a titled
 * description card, and one button for each entry in writingToPreferencesActions. The caller owns
 * all state, and this composable only reads values and forwards events.
 */
package app.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import app.ui.components.TextButton

@Composable
fun showDebugTools(
    writingToPreferencesActions: List<Pair<String, () -> Unit>>,
    isBugseeEnabled: Boolean,
    setBugseeEnabled: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Card {
            // The flag picks green when enabled and red when disabled, and the row uses that
            // colour at alpha 0.5 as its background.
            val bkColor = if (isBugseeEnabled) {
                Color.Green
            } else {
                Color.Red
            }
            Row(
                modifier = Modifier
                    .background(bkColor.copy(alpha = 0.5f))
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Enable/disable Bugsee (app restart needed)",
                    Modifier.weight(1.0f)
                )
                // The switch shows only isBugseeEnabled, so a toggle appears on screen only after
                // the caller recomposes with the new value.
                Switch(checked = isBugseeEnabled, onCheckedChange = setBugseeEnabled)
            }
        }
        Spacer(Modifier.height(16.dp))
        Card {
            Text(
                DebugToolsComposables.CARD_TITLE,
                fontSize = TextUnit(22f, TextUnitType.Sp)
            )
            Text(
                DebugToolsComposables.CARDED_DESC
            )
        }
        // Each pair is a label and an action, drawn in list order with a 16 dp spacer above each
        // button. An empty list adds no buttons.
        for (pair in writingToPreferencesActions) {
            val desc = pair.first
            val action = pair.second
            Spacer(Modifier.height(16.dp))
            TextButton(text = desc, onClick = action)
        }
    }
}
