package chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The saved phrases, one a row; a tap chooses the phrase. */
@Composable
fun PhrasesPicker(phrases: List<String>, onPhraseClick: (String) -> Unit) {
    LazyColumn {
        items(phrases) { phrase ->
            Text(
                text = phrase,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPhraseClick(phrase) }
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            )
        }
    }
}
