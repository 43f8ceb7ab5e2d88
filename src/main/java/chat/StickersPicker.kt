/*
 * Shows either a three-column grid of sticker images, each passing its sticker to onStickerClick
 * when tapped, or, when showGrid is false, a single text button that calls onPremiumClick. The
 * caller chooses the view through showGrid, and the function keeps no state of its own between
 * recompositions.
 */
package chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model2.StickerType
import app.ui.components.TextButton
import com.mirelix.lavendr.R

@Composable
fun StickersPicker(
    stickers: List<StickerType>,
    showGrid: Boolean,
    onStickerClick: (StickerType) -> Unit,
    onPremiumClick: () -> Unit
) {
    // Only showGrid picks the branch: the stickers list is ignored when it is false, and an empty
    // list gives an empty grid.
    if (showGrid) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp)
        ) {
            // With no key given, grid items are keyed by their position in the list.
            items(stickers) { sticker ->
                Image(
                    painter = painterResource(id = sticker.resId),
                    contentDescription = "Sticker",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { onStickerClick(sticker) }
                )
            }
        }
    } else {
        TextButton(
            text = stringResource(R.string.P0),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
        ) {
            onPremiumClick()
        }
    }
}
