/*
 * Shows a tooltip in a Popup anchored to its parent layout, with an arrow on the side facing the
 * anchor and a small vertical bob. TooltipLayout turns the alignment parameters into a pixel
 * position through a PopupPositionProvider, runs a Dp animation that keeps reversing, and passes a
 * lambda over that value to drawTooltipContent. The content draws an icon, a title and an optional
 * subtitle from the TooltipState resource getters. A tap on the bubble and a dismissal of the
 * popup both report the same tooltip to onClick.
 */
package app.model.swiping

import app.theme2.textColorSecondary
import app.theme2.tooltipBackground

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.zIndex
import app.richtext.noIndicationClickable
import app.theme2.bodySemiBold
import app.theme2.subtextRegular
import com.mirelix.lavendr.R

/**
 * Lays out the arrow and the bubble in one Column. alignmentVertical chooses the arrow's side, and
 * it must be Top or Bottom for any arrow to be drawn.
 */
@Composable
private fun drawTooltipContent(
    tooltip: TooltipState,
    alignmentHorizontal: Alignment.Horizontal,
    alignmentVertical: Alignment.Vertical,
    arrowSize: Dp = 32.dp,
    onClick: (TooltipState) -> Unit = {},
    offsetSupplier: () -> Dp,
    backgroundColor: Color = MaterialTheme.colors.tooltipBackground
) {

    // The animated offset is read inside the offset lambda, so each frame's value is picked up at
    // placement time instead of arriving as a parameter.
    Column(
        modifier = Modifier
            .noIndicationClickable { onClick(tooltip) }
            .offset { IntOffset(0, offsetSupplier().toPx().toInt()) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = alignmentHorizontal
    ) {

        // Top puts the popup below the anchor, so the arrow goes above the bubble and is rotated
        // to point up. zIndex draws it over the bubble, which comes after it in the Column, and
        // the 1dp shift makes it overlap the bubble's edge. Padding of arrowSize - 10dp (22dp at
        // the default 32dp) holds it in from the edge that horizontalAlignment picks.
        if (alignmentVertical == Alignment.Top) {
            Image(
                painter = painterResource(id = R.drawable.I2),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(1f)
                    .offset(y = 1.dp)
                    .padding(start = arrowSize - 10.dp, top = 4.dp, end = arrowSize - 10.dp)
                    .rotate(180f),
                colorFilter = ColorFilter.tint(backgroundColor)
            )
        }

        // Bubble width stays between 52dp and 268dp, so long text wraps instead of widening the
        // popup.
        Row(
            modifier = Modifier
                .widthIn(min = 52.dp, max = 268.dp)
                .shadow(elevation = 16.dp)
                .background(backgroundColor, RoundedCornerShape(2.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = tooltip.iconRes()),
                contentDescription = null,
            )

            Spacer(modifier = Modifier.width(12.dp))

            Column(horizontalAlignment = Alignment.Start) {
                Text(text = stringResource(id = tooltip.titleRes()), style = MaterialTheme.typography.bodySemiBold)

                // A null subtitle id leaves only the title line.
                tooltip.subtitleRes()?.let {
                    Text(
                        text = stringResource(id = it),
                        color = MaterialTheme.colors.textColorSecondary,
                        style = MaterialTheme.typography.subtextRegular
                    )
                }
            }
        }

        // Bottom puts the popup above the anchor. This arrow is drawn after the bubble, so it
        // already lies on top, and the -1dp shift overlaps the bubble's edge.
        if (alignmentVertical == Alignment.Bottom) {
            Image(
                painter = painterResource(id = R.drawable.I2),
                contentDescription = null,
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .padding(start = arrowSize - 10.dp, end = arrowSize - 10.dp, bottom = 4.dp),
                colorFilter = ColorFilter.tint(backgroundColor)
            )
        }
    }
}

@Composable
fun TooltipLayout(
    tooltip: TooltipState,
    alignmentHorizontal: Alignment.Horizontal = Alignment.Start,
    alignmentVertical: Alignment.Vertical = Alignment.Bottom,
    arrowSize: Dp = 32.dp,
    onClick: (TooltipState) -> Unit = {}
) {
    // Converted once here because calculatePosition works in whole pixels.
    val arrowSizePx = with(LocalDensity.current) { arrowSize.toPx() }
    val positionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize,
        ): IntOffset {
            val xPosition = when (alignmentHorizontal) {
                Alignment.Start -> {
                    // Start puts the popup's left edge arrowSize to the left of the anchor's
                    // centre. For example, left 100px, width 40px and an arrow of 64px give x =
                    // 100 + 20 - 64 = 56.
                    anchorBounds.left + anchorBounds.width / 2 - arrowSizePx.toInt()
                }
                Alignment.End -> {
                    // End mirrors Start, so the popup's right edge falls arrowSize past the
                    // anchor's centre. With right 140px, width 40px, a popup of 200px and an arrow
                    // of 64px, x = 140 - 20 - 200 + 64 = -16.
                    anchorBounds.right - anchorBounds.width / 2 - popupContentSize.width + arrowSizePx.toInt()
                }
                else -> {
                    // Any other alignment centres the popup on the anchor.
                    anchorBounds.center.x - popupContentSize.width / 2
                }
            }

            // Top sets the popup's top at the anchor's bottom. Otherwise the popup's bottom edge
            // meets the anchor's top.
            val yPosition = if (alignmentVertical == Alignment.Top) {
                anchorBounds.bottom
            } else {
                anchorBounds.top - popupContentSize.height
            }
            return IntOffset(xPosition, yPosition)
        }
    }

    // booleanState switches the target between 0dp and 4dp. Each 600ms run ends in
    // finishedListener, which flips it again, so the offset bobs while this stays composed.
    var booleanState by remember { mutableStateOf(false) }
    val delta by animateDpAsState(
        targetValue = if (booleanState) 4.dp else 0.dp,
        animationSpec = tween(
            durationMillis = 600,
            easing = EaseInOut
        ),
        finishedListener = {
            // Flip the target after each run so the tooltip keeps bobbing
            booleanState = !booleanState
        }
    )
    // A dismiss request calls the same onClick as a tap on the bubble.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = { onClick(tooltip) }
    ) {
        // Passes a lambda instead of the value, so the State is read inside the offset block.
        val offsetSupplier = { delta }

        drawTooltipContent(
            tooltip = tooltip,
            alignmentHorizontal = alignmentHorizontal,
            alignmentVertical = alignmentVertical,
            arrowSize = arrowSize,
            onClick = onClick,
            offsetSupplier = offsetSupplier
        )
    }

    // Starts the loop. booleanState begins false with a target of 0dp, so no animation runs and
    // the listener never fires until this sets it true on entering composition.
    LaunchedEffect(key1 = Unit) {
        booleanState = true
    }
}
