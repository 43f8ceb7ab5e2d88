/*
 * Lays out four swipe action buttons in a row, each drawn by CtaButton, which swaps between a
 * normal and a pressed painter. The drag offset from the caller drives the middle two buttons: a
 * negative offset shows pass as pressed, a positive one shows like, and zero shows neither. The
 * nullable tooltip state decides which side button, if any, draws a TooltipLayout, and dismiss
 * clicks go back through onDismissTooltip. All click handlers come from the SwipeControls passed
 * in.
 */
package swiping

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.swiping.TooltipLayout
import app.model.swiping.TooltipState
import app.richtext.circleShadow
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R

/**
 * Call-to-action bar with the swipe action buttons.
 */
@Composable
fun CtaBar(
    dragOffset: Float,
    actions: SwipeControls,
    tooltipState: TooltipState?,
    onDismissTooltip: (TooltipState) -> Unit,
    showIconAnimation: Boolean,
    modifier: Modifier = Modifier
) {
    // SpaceAround gives each of the 52, 72, 72 and 52 dp buttons equal space on both sides, inside
    // the 20 dp horizontal padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Rewind Button
        CtaButton(
            onClick = actions.onRewindClick,
            icon = {
                if (showIconAnimation) {
                    // The composition loads only while showIconAnimation is true. Otherwise the
                    // icon slot stays empty.
                    val iconComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.s))

                    // Int.MAX_VALUE iterations keep the 16 dp animation looping while it stays in
                    // composition.
                    LottieAnimation(
                        composition = iconComposition,
                        modifier = Modifier.size(16.dp),
                        iterations = Int.MAX_VALUE
                    )
                }
            },
            normalImage = painterResource(R.drawable.p),
            pressedImage = painterResource(R.drawable.q),
            size = 52.dp,
            indicator = {
                if (tooltipState is TooltipState.RewindTooltip) {
                    // The rewind button shows only a rewind tooltip and the power message button
                    // only the power message one, so the two never appear together.
                    TooltipLayout(
                        tooltip = tooltipState,
                        alignmentHorizontal = Alignment.Start,
                        onClick = onDismissTooltip
                    )
                }
            }
        )


        // Pass Button  
        CtaButton(
            onClick = actions.onPassClick,
            normalImage = painterResource(R.drawable.i),
            pressedImage = painterResource(R.drawable.j),
            size = 72.dp,
            forcePressed = dragOffset < 0f
        )

        // Like Button
        CtaButton(
            onClick = actions.onLikeClick,
            normalImage = painterResource(R.drawable.l),
            pressedImage = painterResource(R.drawable.m),
            size = 72.dp,
            forcePressed = dragOffset > 0f
        )

        // Power Message Button
        CtaButton(
            onClick = actions.onLorleZoClick,
            normalImage = painterResource(R.drawable.n),
            pressedImage = painterResource(R.drawable.o),
            size = 52.dp,
            indicator = {
                if (tooltipState == TooltipState.LorleZoTooltip) {
                    // This check uses equality rather than a type check, so the layout and the
                    // dismiss callback get the same LorleZoTooltip value that was matched.
                    TooltipLayout(
                        tooltip = TooltipState.LorleZoTooltip,
                        alignmentHorizontal = Alignment.End,
                        onClick = onDismissTooltip
                    )
                }
            }
        )
    }
}

/**
 * Image button that shows pressedImage while held or while forcePressed is true. It pins an
 * optional icon near the top end corner and draws an indicator over the whole box. Clicks use no
 * indication, so the painter swap is the only press feedback.
 */
@Composable
fun CtaButton(
    onClick: () -> Unit,
    normalImage: Painter,
    pressedImage: Painter,
    size: Dp,
    modifier: Modifier = Modifier,
    forcePressed: Boolean = false,
    icon: @Composable () -> Unit = {},
    indicator: @Composable () -> Unit = {}
) {
    // Remembered so the same source survives recomposition. A new source on each pass would lose
    // the pressed state mid-gesture.
    val interactionSource = remember { MutableInteractionSource() }
    // Turns true on press and false on release or cancel, and each change recomposes the button.
    val isPressed by interactionSource.collectIsPressedAsState()
    // For example, during a left drag the pass button gets dragOffset < 0, so it shows
    // pressedImage even when untouched.
    val currentImage = if (isPressed || forcePressed) pressedImage else normalImage

    // TopStart places any child that sets no alignment of its own, such as the indicator's
    // content.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Button
        Image(
            painter = currentImage,
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                )
                .circleShadow(alpha = 0.1f, blurRadius = 16.dp, offsetY = 4.dp)
        )
        // Icon
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(2.dp, 2.dp)
        ) {
            // The wrapper is aligned top end, then shifted 2 dp right and 2 dp down, so the icon
            // can extend slightly past the image edge.
            icon()
        }


        // Drawn last, so the indicator sits above the image and the icon.
        indicator()

    }


}
