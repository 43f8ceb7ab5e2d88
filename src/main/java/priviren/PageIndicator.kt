/*
 * Draws a horizontal page indicator for a LazyListState: a row of count equal track segments in
 * disabledColor, with one segment in color laid over it that slides as the list scrolls. Segment
 * width is taken from the available width once the gaps are removed. The marker's x offset is read
 * from the scroll state inside the offset lambda, at layout time, as the mapped first visible
 * index plus the fraction of that item scrolled past.
 */
package priviren

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
public fun PageIndicator(
    state: LazyListState,
    count: Int,
    modifier: Modifier = Modifier,
    indexMapper: (Int) -> Int = IndexIdentity,
    color: Color = LocalContentColor.current.copy(LocalContentAlpha.current),
    disabledColor: Color = color.copy(ContentAlpha.disabled),
    height: Dp = 4.dp,
    spacing: Dp = 2.dp,
    shape: Shape = CircleShape,
    padding: Dp = 0.dp
) {
    BoxWithConstraints(
        modifier
            .padding(end=padding),
        contentAlignment=Alignment.CenterStart
    ) {

        // Example: maxWidth 100.dp, spacing 2.dp and count 5 give (100 - 8) / 5 = 18.4.dp. A count
        // of 0 yields 0.dp and avoids dividing by zero.
        val itemSize = if (count > 0) (maxWidth - spacing * (count - 1)) / count else 0.dp
        // IntOffset takes whole pixels, so spacing and segment width are converted here once.
        val spacingPx = LocalDensity.current.run { spacing.roundToPx() }
        val itemSizePx = LocalDensity.current.run { itemSize.roundToPx() }

        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The track is declared before the marker, so the marker is drawn on top of it.
            repeat(count) {
                Box(
                    Modifier
                        .size(itemSize, height)
                        .background(disabledColor, shape)
                )
            }
        }

        // Moving marker, positioned from the list's scroll progress
        Box(
            Modifier
                .offset {
                    // Example: index 2 with scroll offset 0 gives fraction 2, so the marker shifts
                    // 2 × (spacingPx + itemSizePx) to start at the third segment.
                    val fraction = indexMapper(state.firstVisibleItemIndex) + abs(state.firstVisibleItemScrollOffset).toFloat() /
                            (constraints.maxWidth + (padding + 32.dp).toPx())

                    IntOffset(
                        (fraction * (spacingPx + itemSizePx)).toInt(),
                        0
                    )
                }
                .size(itemSize, height)
                .let {
                    // With no pages, no marker colour is painted.
                    if (count > 0) it.background(color, shape)
                    else it
                }
        )
    }
}
