package app.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.SurgeTextButton

/**
 * The debug tools: one tab of actions (screens, dialogs, pushes) and one of stored settings, with
 * the Bugsee switch on top of the settings.
 */
@Composable
fun DebugMenuScreen(
    onBack: () -> Unit,
    items: List<Pair<String, () -> Unit>>,
    settingsItems: List<Pair<String, () -> Unit>>,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    var tab by remember { mutableStateOf(0) }
    Column {
        TopAppBar(
            title = { Text("Debug tools") },
            navigationIcon = {
                IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back") }
            }
        )
        TabRow(selectedTabIndex = tab) {
            Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Actions") })
            Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Settings") })
        }
        if (tab == 0) {
            DebugViewTab(items)
        } else {
            Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("Bugsee enabled", Modifier.weight(1f))
                    Switch(checked = checked, onCheckedChange = onCheckedChange)
                }
                settingsItems.forEach { (label, action) ->
                    SurgeTextButton(label, onClick = action)
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}
