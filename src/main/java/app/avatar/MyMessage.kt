/*
 * Draws one outgoing chat bubble pushed to the Row's end edge. While showAnimation is true it
 * shows a looping Lottie animation in a fixed-size bubble; otherwise it shows the text in a bubble
 * sized to its content, with the same shape and fill in both states.
 */
package app.avatar

import app.theme2.colorCtaBlue

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R

@Composable
fun MyMessage(
    showAnimation: Boolean,
    text: String?,
    modifier: Modifier = Modifier
){
    // Arrangement.End only moves the child to the right because fillMaxWidth gives the Row spare
    // width to arrange into.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp
            ),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ){
        if (showAnimation){
            // The delegated composition is null until the raw resource loads; reading it here
            // makes this recompose once it arrives.
            val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.z))

            // Clip comes before background so the fill follows the rounded outline.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .clip(shape = myMessageShape)
                    .height(38.dp)
                    .width(60.dp)
                    .background(MaterialTheme.colors.colorCtaBlue),
                iterations = LottieConstants.IterateForever
            )
        }else{
            Text(
                text = text ?: "",
                modifier = Modifier
                    .clip(shape = myMessageShape)
                    .background(MaterialTheme.colors.colorCtaBlue)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.subtitle1.copy(
                    color = MaterialTheme.colors.onPrimary,
                    lineHeight = 20.sp
                )
            )
        }

    }
}

/**
 * Corners run top-start, top-end, bottom-end, bottom-start, so the 4 dp corner is the bottom one
 * on the end side.
 */
private val myMessageShape: RoundedCornerShape
    @Composable get() = RoundedCornerShape(16.dp , 16.dp, 4.dp, 16.dp)
