/*
 * Draws a full-width clickable banner with a looping Lottie background, a title and subtitle
 * column, and a Lottie arrow that plays once. The first time play is true, the effect pulses the
 * arrow, moves its alignment from center to start, and then fades the text in. State that is
 * remembered drives both the modifiers and the effect. Because of that, the sequence runs only
 * once while the banner stays in composition.
 */
package ui.premium

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.richtext.animatePlacement
import app.theme2.bodyBold
import app.theme2.subtextRegular

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

import com.mirelix.lavendr.R

@Composable
fun PremiumBannerSmall(title: String, play: Boolean, onClick: () -> Unit = {}) {
    // The arrow scale rests at 1 and changes only inside the effect.
    val arrowScale = remember { Animatable(1f) }
    // The alignment is kept in state so that reassigning it recomposes the Box with the arrow at
    // its new place.
    val arrowAlignment = remember { mutableStateOf(Alignment.Center) }
    // The text starts fully transparent and stays hidden until the last step of the sequence.
    val textAlpha = remember { Animatable(0f) }
    // The effect is keyed on play, so turning play off and on again relaunches it, and this flag
    // turns any later run into a no-op.
    val triggered = remember { mutableStateOf(false) }

    // Runs once: pulse the arrow, move it to the start, then fade in the text.
    LaunchedEffect(play) {
        // Each animateTo suspends until it finishes, so the steps run in order: 1.8x scale over
        // 500 ms, back to 1x over 500 ms, then the move, then the fade after a 400 ms delay. If
        // composition is left midway, the coroutine is cancelled and triggered stays false.
        if (play && !triggered.value) {
            arrowScale.animateTo(1.8f, animationSpec = tween(500))
            arrowScale.animateTo(1f, animationSpec = tween(500))
            arrowAlignment.value = Alignment.CenterStart
            textAlpha.animateTo(1f, animationSpec = tween(delayMillis = 400))
            // This is set only after every step has completed.
            triggered.value = true
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(2.dp))
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart,
    ) {
        // The default iteration count, Int.MAX_VALUE, makes this background loop for as long as
        // the banner is shown.
        animationItem(
            resId = R.raw.m,
            modifier = Modifier
                .height(64.dp)
                .background(colorResource(R.color.n)),
        )
        // The 64 dp horizontal padding matches the arrow's 64 dp size, which keeps the text clear
        // of the arrow once it sits at the start.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 64.dp)
                .alpha(textAlpha.value),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyBold.copy(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            colorResource(R.color.v),
                            colorResource(R.color.w),
                        )
                    )
                )
            )
            Text(
                text = stringResource(R.string.Fd),
                style = MaterialTheme.typography.subtextRegular
                    .copy(color = colorResource(R.color.l))
            )
        }

        // The arrow is declared last so it draws above the text, and it plays a single iteration.
        animationItem(
            resId = R.raw.t,
            modifier = Modifier
                .animatePlacement()
                .align(arrowAlignment.value)
                .scale(arrowScale.value)
                .size(64.dp),
            iterations = 1
        )
    }
}

// Plays a Lottie animation from a raw resource, aligned to the top end.
@Composable
private fun animationItem(resId: Int, modifier: Modifier = Modifier, iterations: Int = Int.MAX_VALUE) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resId))
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = iterations,
        alignment = Alignment.TopEnd,
    )
}
