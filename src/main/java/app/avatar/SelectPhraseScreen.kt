/*
 * Shows a list of saved phrases from the view model and lets the user pick one, delete one or add
 * a new one. SelectPhraseScreen collects the view model's phrase flow and passes its methods into
 * SelectPhraseContent, which keeps only the unsaved draft text and the list scroll state itself.
 * Picking a phrase first records an analytics event, then hands the phrase to the view model as
 * the message text with the cursor at its end, and finally calls the back callback. PhraseItem
 * draws one row, with a spinner while that phrase is uploading and an icon that deletes it.
 */
package app.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import kotlinx.coroutines.launch

@Composable
fun SelectPhraseScreen(
    viewModel: PowerMessagesViewModel,
    eventTracker: EventTracker,
    onBackPressed: () -> Unit = { },
) {
    // Starts from an empty list until the flow emits, so the first frame shows no rows instead of
    // waiting for data.
    val phrases by viewModel.phrases.collectAsState(initial = listOf())
    SelectPhraseContent(
        onTextChange = viewModel::onMessageChanged,
        onAddNewPhrase = viewModel::addPhrase,
        onPhraseDelete = { viewModel.removePhrase(it) },
        onBackPressed = onBackPressed,
        phrases = phrases,
        trackPhraseSelected = {
            eventTracker.track(AnalyticsEvent.LorleZoPhrasesSelected)
        },
    )
}

@Composable
fun SelectPhraseContent(
    onTextChange: (TextFieldValue) -> Unit,
    onAddNewPhrase: (String) -> Unit,
    onPhraseDelete: (PhraseItemViewState) -> Unit,
    onBackPressed: () -> Unit,
    phrases: List<PhraseItemViewState> = emptyList(),
    trackPhraseSelected: () -> Unit,
) {

    // The list state is remembered here, outside the LazyColumn, so the Add button can scroll the
    // list from code.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The draft lives only in this composable's remembered state and reaches the view model only
    // when Add is pressed; because it uses remember rather than rememberSaveable, it is lost if
    // this content leaves the composition.
    var newPhraseText by remember { mutableStateOf("") }

    // The order matters: the event is tracked and the message text is set before onBackPressed
    // leaves the screen, so the previous screen sees the chosen text.
    fun onPhraseSelected(item: PhraseItemViewState) {
        trackPhraseSelected()
        // The selection is collapsed at the text length, so for a phrase "Hi there" (8 characters)
        // it is TextRange(8), just after the last character.
        onTextChange(
            // selected text should be put at the end
            TextFieldValue(item.text, selection = TextRange(item.text.length))
        )
        onBackPressed()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        TopAppBar(
            title = { Text(text = "Phrases") },
            backgroundColor = MaterialTheme.colors.background,
            navigationIcon = {
                IconButton(
                    onClick = onBackPressed,
                    content = {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    },
                )
            },
        )
        // weight(1f, true) gives the list all the height left after the app bar, divider and text
        // field, which keeps the input pinned to the bottom.
        LazyColumn(
            modifier = Modifier
                .weight(1f, true)
                .fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        ) {
            items(phrases) { phrase ->
                PhraseItem(
                    item = phrase,
                    onPhraseSelected = ::onPhraseSelected,
                    onPhraseDelete = { onPhraseDelete(it) },
                )
            }
        }
        Divider()
        TextField(
            value = newPhraseText,
            onValueChange = { newPhraseText = it },
            modifier = Modifier
                .fillMaxWidth(),
            placeholder = { Text(text = "Add a new phrase") },
            trailingIcon = {
                TextButton(
                    onClick = {
                        if (newPhraseText.isNotBlank()) {
                            // The isNotBlank check here and in enabled means an empty or
                            // whitespace-only draft such as "  " never reaches onAddNewPhrase.
                            onAddNewPhrase(newPhraseText)
                            // The draft is cleared right after it is handed over, so a second tap
                            // cannot add the same text again.
                            newPhraseText = ""
                            coroutineScope.launch {
                                // phrases.size is the index the new phrase gets if it is appended;
                                // with 3 phrases shown, the list scrolls to index 3. It uses the
                                // list from the current composition, before the view model has
                                // emitted the updated one.
                                listState.animateScrollToItem(phrases.size)
                            }
                        }
                    },
                    enabled = newPhraseText.isNotBlank(),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = colorResource(id = R.color.J)
                    ),
                    content = { Text(text = "Add") },
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = MaterialTheme.colors.background,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            )
        )
    }
}

@Composable
fun PhraseItem(
    item: PhraseItemViewState,
    onPhraseSelected: (PhraseItemViewState) -> Unit,
    onPhraseDelete: (PhraseItemViewState) -> Unit,
) {
    // Modifier order sets the layout: the first padding spaces rows outside the rounded shape,
    // clip comes before background so the colour takes the rounded corners, and the inner padding
    // comes after clickable so the whole padded area responds to taps.
    Row(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .clip(shape = RoundedCornerShape(dimensionResource(R.dimen.b)))
            .background(colorResource(R.color.J))
            .clickable { onPhraseSelected(item) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f, false) lets the text take only the width it needs, up to what is left, so
        // long text wraps instead of pushing the spinner and icon out of the row.
        Text(
            text = item.text,
            modifier = Modifier
                .weight(1f, false),
            style = MaterialTheme.typography.subtitle1.copy(
                color = Color.White,
            )
        )
        if (item.isUploading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                strokeWidth = 2.dp,
            )
        }
        // A tap on this icon is handled by its own clickable, which calls onPhraseDelete instead
        // of selecting the row.
        Image(
            painter = painterResource(id = R.drawable.p3),
            contentDescription = stringResource(R.string.u),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 8.dp)
                .clickable { onPhraseDelete(item) },
        )
    }
}
