/*
 * Shows a scrolling, numbered list of debug log events taken from a LogSource that Koin supplies
 * under the "debugToolLogsConsumer" qualifier. LogsTab walks the events by position and picks a
 * row layout from each event's subtype: clicks, screen changes or other events. Each row receives
 * the event's list index, and every row starts with the same number cell. A divider follows every
 * event.
 */
package app.debug

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.mirelix.lavendr.R

import org.koin.compose.koinInject
import org.koin.core.qualifier.named

@Composable
fun LogsTab(source: LogSource = koinInject(named("debugToolLogsConsumer"))) {
    // Remembering the list state keeps the scroll position across recompositions.
    val listState = rememberLazyListState()
    LazyColumn(state = listState, contentPadding = PaddingValues(16.dp)) {
        // The position i is passed to the row composables, so numbering follows list order rather
        // than any value stored in the event.
        items(source.events.size) { i: Int ->
            val event = source.events[i]
            // Any event subtype not matched here draws no row, but the divider below is still
            // emitted for it.
            when (event) {
                is LogEvent.ClickEvent -> ClickItem(i, event.text, event.details)
                is LogEvent.ScreenEvent -> ScreenItem(i, event.text)
                is LogEvent.OtherEvent -> OtherItem(i, event.text)
                else -> {}
            }
            Divider(Modifier.fillMaxWidth())
        }
    }
}
@Composable
private fun OtherItem(index: Int, text: String) {
    // The 48dp minimum height keeps one-line entries the same height as the rows that have icons.
    Row(Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        LogNumber(index)
        // A null content description marks the picture as decorative for accessibility services.
        Image(painterResource(R.drawable.ic_log_other), null, Modifier.size(40.dp).align(Alignment.CenterVertically))
        Spacer(Modifier.size(8.dp))
        Text(text)
    }
}

@Composable
private fun ScreenItem(index: Int, text: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        LogNumber(index)
        // Unlike Image in OtherItem, Icon tints the drawable with the current content color.
        Icon(painterResource(R.drawable.ic_log_screen), null, Modifier.size(40.dp).align(Alignment.CenterVertically))
        Column(Modifier.padding(4.dp)) {
            Text("Screen changed:", style = MaterialTheme.typography.body1)
            Text(text, style = MaterialTheme.typography.body1)
        }
    }
}

@Composable
private fun ClickItem(index: Int, text: String, details: Map<String, String>) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        LogNumber(index)
        Column(Modifier.padding(4.dp)) {
            Text("Click event", style = MaterialTheme.typography.h5)
            Text(text, style = MaterialTheme.typography.body1)
            // The details card appears only when the map has entries; an empty map leaves just the
            // title and text.
            if (details.isNotEmpty()) Card {
                Column(Modifier.fillMaxWidth().padding(8.dp)) {
                    details.entries.forEach { var (key, value) = it
                        Row(verticalAlignment = Alignment.Top) {
                            Text("$key : ", style = MaterialTheme.typography.caption)
                            Text(value, style = MaterialTheme.typography.caption)
                        }
                        // A divider follows every entry, including the last one inside the card.
                        Divider()
                    }
                }
            }
        }
    }
}

@Composable
private fun RowScope.LogNumber(index: Int, modifier: Modifier = Modifier) {
    // The display is one-based, so index 0 shows "# 1". The fixed 40dp width keeps the icons and
    // text of all rows in the same column.
    Text("# ${index + 1}", modifier.width(40.dp).align(Alignment.CenterVertically),
        textAlign = TextAlign.Start, style = MaterialTheme.typography.h5)
}
