/*
 * Renders a sideways-scrolling strip of tappable message cards. Each LorleZoMessage in the list
 * becomes one fixed-width LorleZo card, and tapping a card passes that same item back through the
 * caller's onClick. A card shows an avatar next to the sender name and message text, on a surface
 * filled with the success banner colour, and each text is cut to one line with an ellipsis.
 */
package ui.conversations

import app.theme2.colorBannerSuccess
import app.theme2.colorCtaBlue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.avatar.Avatar
import app.theme2.bodySemiBold
import app.theme2.titleBold
import com.mirelix.lavendr.model.entity.view.LorleZo as LorleZoMessage

/**
 * The opt-in is required because the clickable Surface overload taking onClick is marked
 * experimental in Compose Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun LorleZo(
    name: String,
    avatarUrl: String?,
    message: String,
    @Suppress("UNUSED_PARAMETER")
    isActive: Boolean,
    onLorleZoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The value is used only as the corner radius, giving 2dp rounded corners.
    val borderSize = 2.dp
    val shape = RoundedCornerShape(borderSize)
    // Horizontal padding comes to 10dp (8 + 2) and vertical padding to 8dp.
    val padding = 8.dp
    // The same colour also serves as the avatar's border colour, so the ring blends into the card.
    val background = MaterialTheme.colors.colorBannerSuccess
    Surface(
        modifier = modifier,
        shape = shape,
        color = background,
        onClick = onLorleZoClick
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = padding + 2.dp,
                vertical = padding,
            ).semantics(mergeDescendants = false) {
                contentDescription = "Power message from $name."
            },
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A null avatarUrl is passed on as an empty string, since fallbackUrl takes a non-null
            // String.
            Avatar(
                name = name,
                fallbackUrl = avatarUrl.orEmpty(),
                borderColor = background,
                badgeBorderColor = MaterialTheme.colors.colorCtaBlue
            )
            // This modifier centres the text column vertically, overriding the row's Top alignment
            // for this child only.
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                    ) {
                    Text(
                        text = name,
                        color = MaterialTheme.colors.onBackground,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleBold
                    )
                }
                Spacer(modifier = Modifier.width(IntrinsicSize.Max))

                // The message shares the name's single-line ellipsis limit, so long messages are
                // truncated rather than wrapped.
                Text(
                    text = message,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySemiBold
                )

            }
        }
    }
}

/**
 * The power messages row of the conversation list: one card a message, scrolled sideways.
 */
@Composable
fun PowerMessagesListContent(
    lorleZoList: List<LorleZoMessage>,
    onClick: (LorleZoMessage) -> Unit,
) {
    // The 16dp horizontal content padding insets the first and last cards from the edges, and
    // cards sit 8dp apart.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Every card gets a 280dp width and isActive set to true, and its click forwards the item
        // it was built from.
        items(lorleZoList) { item ->
            LorleZo(
                name = item.name,
                avatarUrl = item.profilePhotoUrl,
                message = item.message,
                isActive = true,
                onLorleZoClick = { onClick(item) },
                modifier = Modifier.width(280.dp)
            )
        }
    }
}
