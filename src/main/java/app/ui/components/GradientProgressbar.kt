/*
 * Draws a horizontal progress bar on a Canvas. A full-width track line is drawn first in the track
 * color. A gradient line is then drawn over it, from the left edge to the progress fraction of the
 * width.
 */
package app.ui.components

import app.theme2.colorDivider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun GradientProgressbar(
    progress: Float,
    gradientColors: List<Color>,
    modifier: Modifier = Modifier,
    height: Dp = 5.dp,
    trackColor: Color = MaterialTheme.colors.colorDivider,
    horizontalPadding: Dp = 0.dp,
    strokeCap: StrokeCap = StrokeCap.Round,
) {
    // Height is applied before padding, so the horizontal padding narrows the canvas and leaves
    // its height unchanged.
    val modVal = modifier.height(height)
        .padding(
            start = horizontalPadding,
            end = horizontalPadding
        )
    Canvas(modifier = modVal) {
        val canvasHeight = size.height
        val width = size.width

        // The stroke width equals the canvas height and the line runs along the vertical middle,
        // so each line fills the bar's full height.
        drawLine(
            color = trackColor,
            start = Offset(0f, canvasHeight / 2),
            end = Offset(width, canvasHeight / 2),
            strokeWidth = canvasHeight,
            cap = strokeCap
        )

        // With default bounds, the gradient spans the whole canvas, so the colors seen depend on
        // how far the fill reaches.
        val brush = Brush.linearGradient(colors = gradientColors)
        drawLine(
            brush = brush,
            start = Offset(0f, canvasHeight / 2),
            end = Offset(minOf(progress, 1f) * width, canvasHeight / 2),
            strokeWidth = canvasHeight,
            cap = strokeCap
        )
    }
}
