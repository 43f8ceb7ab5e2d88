package app.choice.state

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * A voice message's amplitudes as bars, the played fraction (progress, 0 to 1) in
 * progressWaveColor. While isPlaying (recording), the newest bars are shown. A tap reports the
 * fraction at that point.
 */
@Composable
fun WaveformSlider(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    waveColor: Brush,
    progressWaveColor: Brush,
    progress: Float,
    amplitudes: List<Float>,
    onProgressChange: (Float) -> Unit,
) {
    Canvas(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .pointerInput(Unit) { detectTapGestures { onProgressChange(it.x / size.width) } }
    ) {
        val barWidth = 3.dp.toPx()
        val gap = 2.dp.toPx()
        val count = (size.width / (barWidth + gap)).toInt().coerceAtLeast(1)
        val shown = if (isPlaying) amplitudes.takeLast(count) else amplitudes.take(count)
        val max = shown.maxOrNull()?.takeIf { it > 0f } ?: 1f
        shown.forEachIndexed { index, amplitude ->
            val height = (amplitude / max * size.height).coerceAtLeast(barWidth)
            val x = index * (barWidth + gap)
            drawRect(
                brush = if (x / size.width < progress) progressWaveColor else waveColor,
                topLeft = Offset(x, (size.height - height) / 2),
                size = Size(barWidth, height),
            )
        }
    }
}
