/*
 * Builds a GIF search panel: a one-line query field with a logo above a two-column grid of square
 * GIF tiles fed by paged items. Typed text goes out through onQueryChange, and each new query
 * passed back in restarts a half-second wait before the pager is refreshed. Tapping a tile hands
 * its item to onGiphyClicked. The refresh load state then picks a spinner, nothing, or a
 * no-results message.
 */
package chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.theme2.tertiaryColorBackground
import app.ui.components.GifImage
import app.ui.components.SurgeGrayTextField
import com.mirelix.lavendr.R
import kotlinx.coroutines.delay

/**
 * Shown only when a finished refresh yields zero items.
 */
@Composable
fun EmptyResults() {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(100.dp), contentAlignment = Alignment.Center) {
        Text(text = stringResource(R.string.no_results), textAlign = TextAlign.Center)
    }
}

@Composable
fun GiphyItem(
    giphyItem: GiphyItem,
    onGiphyClicked: (GiphyItem) -> Unit,
) {
    // aspectRatio(1f) makes each tile as tall as its column is wide, and the click covers the
    // whole tile.
    Box(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(color = MaterialTheme.colors.tertiaryColorBackground)
            .clip(RoundedCornerShape(4.dp))
            .clickable { onGiphyClicked(giphyItem) },
        contentAlignment = Alignment.TopStart
    ) {
        // Box draws children in order, so the spinner sits beneath the GIF and shows only until
        // the image paints over it.
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        GifImage(
            url = giphyItem.url,
            contentDescription = stringResource(id = R.string.gif_description),
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
fun GiphyPicker(
    lazyGiphyItems: LazyPagingItems<GiphyItem>,
    onGiphyClicked: (GiphyItem) -> Unit,
    query: String,
    onQueryChange: (String) -> Unit,
) {
    Row(
        modifier = Modifier.padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        SurgeGrayTextField(
            query,
            { onQueryChange(it) },
            stringResource(R.string.search_hint),
            maxLines = 1,
            GiphyPickerLambda.content,
            Modifier.weight(1f)
        )

        Image(painter = painterResource(id = R.drawable.giphy), contentDescription = null, modifier = Modifier.padding(8.dp))
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(start = 4.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
    ) {
        items(lazyGiphyItems.itemCount) { index ->
            val giphyItem = lazyGiphyItems[index]
            // Null is a placeholder for an item not yet loaded, and it renders nothing.
            if (giphyItem != null) {
                GiphyItem(
                    giphyItem = giphyItem,
                    onGiphyClicked = onGiphyClicked
                )
            }
        }
    }
    // Only the refresh state is checked, so loading later pages never shows the spinner or the
    // empty message.
    when (lazyGiphyItems.loadState.refresh) {
        LoadState.Loading -> {
            Loading()
        }
        is LoadState.Error ->
        {
            // Load errors show nothing here
        }
        is LoadState.NotLoading -> {
            if (lazyGiphyItems.itemCount == 0) {
                EmptyResults()
            }
        }
    }

    // Refresh the results shortly after the query changes
    LaunchedEffect(key1 = query) {
        // A new query cancels this coroutine and starts another, so refresh runs only after the
        // query stays unchanged for 500 ms. It also runs once on first composition.
        delay(500)
        lazyGiphyItems.refresh()
    }

}

@Composable
fun Loading() {
    // Uses the same 100dp centered box as EmptyResults.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(100.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
