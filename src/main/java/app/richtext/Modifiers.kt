/*
 * Compose modifier extensions for layout animation, shadows, borders, clicks and clipping. In
 * animatePlacement, onPlaced records the element's latest position in its parent into remembered
 * state, and the offset block reads that state to animate toward it. The other extensions each
 * draw behind the content, change click handling or clip, without shared state.
 */
package app.richtext

import app.theme2.colorDivider

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.offset
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Animates the placement of the laid out element, causing it to animate when its position
 * changes.
 *
 * @param durationMillis The duration of the animation in milliseconds.
 * @param delayMillis The initial delay of the animation in milliseconds. The default value is 0.
 */
@Composable
public fun Modifier.animatePlacement(
  durationMillis: Int = 500,
  delayMillis: Int = 0,
  easing: Easing = FastOutSlowInEasing
): Modifier {
  val scope = rememberCoroutineScope()
  // Last placed position in the parent, rounded to whole pixels; written by onPlaced and read by
  // the offset block.
  val currentOffset: MutableState<IntOffset> = remember { mutableStateOf(IntOffset.Zero) }
  // Stays null until the first offset pass creates the Animatable, starting at whatever position
  // is recorded then.
  val animatable: MutableState<Animatable<IntOffset, AnimationVector2D>?> =
    remember { mutableStateOf(null) }
  return onPlaced { coordinates ->
      val positionInParent = coordinates.positionInParent()
      currentOffset.value =
        IntOffset(positionInParent.x.roundToInt(), positionInParent.y.roundToInt())
    }
    .offset {
      val anim =
        animatable.value
          ?: Animatable(currentOffset.value, IntOffset.VectorConverter).also { animatable.value = it }

      // Only a change of target launches an animation, so repeated offset passes for the same
      // position don't restart it; a new animateTo on the same Animatable cancels the running one.
      if (anim.targetValue != currentOffset.value) {
        scope.launch {
          anim.animateTo(
            currentOffset.value,
            animationSpec = tween(durationMillis, delayMillis, easing)
          )
        }
      }

      // Returns animated minus real position, so the element is drawn where the animation
      // currently is. For a move from x 0 to 100, this starts at 0 - 100 = -100 (the old spot) and
      // shrinks to 0.
      animatable.value?.let { it.value - currentOffset.value } ?: IntOffset.Zero
    }
}

public fun Modifier.circleShadow(
  color: Color = Color.Black,
  alpha: Float = 1f,
  blurRadius: Dp = 0.dp,
  offsetY: Dp = 0.dp,
  offsetX: Dp = 0.dp,

  ): Modifier = this.drawBehind {

    
    this.drawIntoCanvas { canvas ->
      val shadowColor = color.copy(alpha = alpha).toArgb()
      // The fill paint is fully transparent, so only the shadow layer becomes visible.
      val transparentColor = color.copy(alpha = 0f).toArgb()
      val paint = Paint()
      paint.asFrameworkPaint().apply {
        this.color = transparentColor
        this.setShadowLayer(
          blurRadius.toPx(),
          offsetX.toPx(),
          offsetY.toPx(),
          shadowColor
        )
    }
      // Radius is half the height, so for a 40 by 40 box the circle fills it with radius 20.
      canvas.drawCircle(Offset(size.width/2, size.height/2), size.height/2, paint)
  }
}

@Composable
fun Modifier.drawTopAndBottomBorder(
  color: Color = MaterialTheme.colors.colorDivider,
  width: Dp = 1.dp
) = composed {
  with(LocalDensity.current) {
    // Converted to pixels once per composition using the current density.
    val strokeWidth = width.toPx()
    drawBehind {
      // Drawn half a stroke below the top edge so the whole stroke stays inside the bounds; a 2 px
      // stroke sits at y 1.
      drawLine(
        color = color,
        start = Offset(0f, strokeWidth / 2),
        end = Offset(size.width, strokeWidth / 2),
        strokeWidth = strokeWidth
      )
      // Mirrors the top line, half a stroke above the bottom edge.
      drawLine(
        color = color,
        start = Offset(0f, size.height - strokeWidth / 2),
        end = Offset(size.width, size.height - strokeWidth / 2),
        strokeWidth = strokeWidth
      )
    }
  }
}

fun Modifier.noIndicationClickable(
  onClick: () -> Unit = {}
) = composed {
  // A remembered interaction source plus a null indication lets clicks fire without any ripple or
  // highlight.
  clickable(
    interactionSource = remember { MutableInteractionSource() },
    indication = null,
    onClick = onClick
  )
}

/** Clips to the shape of a bottom sheet: rounded top corners, square bottom ones. */
fun Modifier.clipToSurface() = clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
