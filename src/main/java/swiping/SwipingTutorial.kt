/*
 * Shows a swipe tutorial as a dark, translucent full-size overlay. It has a title at the top, a
 * dashed divider drawn on a canvas, and three tutorial items placed at the left, the right and the
 * bottom. Each item pairs a looping Lottie animation with white centred text. TutorialOverlay is
 * the only public entry point and stacks these pieces inside one Box by alignment.
 */
package swiping

import androidx.annotation.RawRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R

/**
 * Draws an inverted T of dashed lines, each dash and gap 10 px and the stroke 5 px. For a 400×600
 * area the horizontal line runs from (100,480) to (300,480) and the vertical one from (200,198) to
 * (200,480). The horizontal gradient fades at both ends, and the vertical one goes from nearly
 * clear at the top to half alpha at the bottom.
 */
@Composable
private fun Divider(modifier: Modifier = Modifier) {
    // The colour is read here because colorResource is composable and cannot be called inside the
    // onDraw lambda.
    val color = colorResource(id = R.color.tutorial_line)

    // The gradient brushes use their default start and end, so they span the canvas bounds and
    // each line shows only the part of the gradient under it.
    Canvas(
        modifier = modifier
            .fillMaxSize(),
        onDraw = {
            val width = size.width
            val height = size.height

            val gradient = listOf(color.copy(alpha = 0.01f), color, color.copy(alpha = 0.01f))
            val gradient2 = listOf(color.copy(alpha = 0.01f), color.copy(alpha = 0.5f))
            val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

            val horizontalStart = Offset(width / 4, height * 0.8f)
            val horizontalEnd = Offset(width * 3 / 4, height * 0.8f)
            val verticalStart = Offset(width / 2, height * 0.33f)
            val verticalEnd = Offset(width / 2, height * 0.8f)

            drawLine(
                brush = Brush.horizontalGradient(colors = gradient),
                start = horizontalStart,
                end = horizontalEnd,
                pathEffect = pathEffect,
                strokeWidth = 5f
            )

            drawLine(
                brush = Brush.verticalGradient(colors = gradient2),
                start = verticalStart,
                end = verticalEnd,
                pathEffect = pathEffect,
                strokeWidth = 5f
            )
        })
}

// Individual item of the tutorial
@Composable
private fun TutorialItem(@RawRes iconId: Int, text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its alignment and width are applied before this 16 dp
    // horizontal padding, and the padding lies inside that width.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier.padding(horizontal = 16.dp, vertical = 0.dp) // Padding around the column
    ) {
        // For Animated Icons
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(iconId))
        // The composition stays null until the raw resource loads, and nothing is drawn until
        // then. Int.MAX_VALUE iterations keep the icon looping for as long as it is shown.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(48.dp),
            iterations = Int.MAX_VALUE
        )

        // The paragraph style is a typography extension from app.theme2.
        Text(
            text = text,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph
        )
    }
}

// Tutorial overlay
@Composable
fun TutorialOverlay(modifier: Modifier = Modifier) {

    // The background is applied before the 90 dp bottom padding, so it covers the whole overlay
    // while children are laid out only above that strip. Children draw in order, so the items sit
    // on top of the divider. The left and right items each take half the width.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxSize()
            .background(
                color = colorResource(id = R.color.tutorial_background).copy(alpha = 0.8f),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(bottom = 90.dp)
    )
    {
        // Title
        Text(
            text = stringResource(R.string.tutorial_title),
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 40.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )

        // Divider
        Divider()

        // Left
        TutorialItem(R.raw.tutorial_start_animation, stringResource(R.string.tutorial_start_text), Modifier.align(Alignment.CenterStart).fillMaxWidth(0.5f))

        // Right
        TutorialItem(R.raw.tutorial_end_animation, stringResource(R.string.tutorial_end_text), Modifier.align(Alignment.CenterEnd).fillMaxWidth(0.5f))

        // Bottom
        TutorialItem(R.raw.tutorial_bottom_animation, stringResource(R.string.tutorial_bottom_text), Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp))
    }
}
