/*
 * Supplies a shimmer style: an infinite animation spec, an alpha curve over animation progress,
 * and a radial highlight brush centred on the top-left corner that grows with progress. Equality
 * and hashing use all three constructor values.
 */
package app.shimmer

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.util.lerp

internal class ShimmerBrush(
    private val highlightColor: Color,
    private val animationSpec: InfiniteRepeatableSpec<Float>,
    private val maxAlphaProgress: Float // Progress at which the alpha peaks.
) : ShimmerStyle {
    override fun getAnimationSpec(): InfiniteRepeatableSpec<Float> {
        return animationSpec
    }

    /**
     * Rises linearly to 1 at maxAlphaProgress, then falls linearly to 0 at t = 1. With a peak at
     * 0.4, t = 0.2 gives 0.5, and t = 0.7 gives 0.3 / 0.6 = 0.5.
     */
    override fun alphaAt(t: Float): Float {
        // Fade in until maxAlphaProgress, then fade out.
        return if (t <= maxAlphaProgress) {
            lerp(0f, 1f, t / maxAlphaProgress)
        } else {
            val remaining = 1 - maxAlphaProgress
            lerp(1f, 0f, (t - maxAlphaProgress) / remaining)
        }
    }

    /**
     * The gradient goes transparent, opaque, transparent, so the highlight is a ring at half the
     * radius. The radius is the longer side × progress × 2: a 100×50 size at progress 0.5 gives
     * 100. The 0.01 floor keeps the radius positive at progress 0.
     */
    override fun createBrush(progress: Float, size: Size): Brush = Brush.radialGradient(
        colors = listOf(highlightColor.copy(alpha = 0f), highlightColor, highlightColor.copy(alpha = 0f)),
        center = Offset(0f, 0f),
        radius = (maxOf(size.width, size.height) * progress * 2).coerceAtLeast(0.01f)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShimmerBrush) return false

        if (highlightColor != other.highlightColor) return false
        if (animationSpec != other.animationSpec) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which agrees
        // with Float.hashCode below.
        if (maxAlphaProgress.compareTo(other.maxAlphaProgress) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = highlightColor.hashCode()
        result = 31 * result + animationSpec.hashCode()
        result = 31 * result + maxAlphaProgress.hashCode()
        return result
    }

    /**
     * maxAlphaProgress is printed under the label progressForMaxAlpha.
     */
    override fun toString(): String {
        return "Shimmer(" +
                "highlightColor=$highlightColor, " +
                "animationSpec=$animationSpec, " +
                "progressForMaxAlpha=$maxAlphaProgress" +
                ")"
    }
}
