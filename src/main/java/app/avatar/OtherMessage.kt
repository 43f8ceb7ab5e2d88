/*
 * Draws one incoming chat bubble aligned to the start edge. While showAnimation is true it shows
 * only a looping Lottie animation in a fixed 38 by 60 dp bubble. Otherwise it shows a round avatar
 * loaded from imageUrl, followed by the text bubble. Taps on the avatar are forwarded to
 * onPhotoClick. otherMessageShape mirrors the outgoing shape, so the squared corner sits on the
 * other side.
 */
package app.avatar

import app.theme2.lorleZoBackground

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R

@Composable
fun OtherMessage(
    showAnimation: Boolean,
    text: String?,
    imageUrl: String?,
    onPhotoClick: () -> Unit,
    modifier: Modifier = Modifier
){

    Row (
        modifier = modifier
            .padding(
                start = 20.dp,
                end = 10.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // In the animation state no avatar is drawn, so the bubble starts right after the Row's
        // own start padding.
        if (showAnimation){
            val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.z))

            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clip(shape = RoundedCornerShape(dimensionResource(R.dimen.b)))
                    .height(38.dp)
                    .width(60.dp)
                    .background(MaterialTheme.colors.lorleZoBackground),
                iterations = LottieConstants.IterateForever
            )
        }else{
            // Coil loads imageUrl asynchronously. If the load fails, the bundled error drawable is
            // drawn instead, cropped into the circle.
            Image(
                painter = rememberAsyncImagePainter(
                    model = imageUrl,
                    error = painterResource(R.drawable.o3),
                    contentScale = ContentScale.Crop
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable {
                        onPhotoClick()
                    }
                    .align(Alignment.Bottom),
                contentScale = ContentScale.Crop
            )
            // The first horizontal padding is a gap outside the bubble, separating it from the
            // avatar. The padding after background is space inside the colored bubble.
            Text(
                text = text ?: "",
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clip(shape = otherMessageShape)
                    .background(MaterialTheme.colors.lorleZoBackground)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.subtitle1.copy(
                    lineHeight = 20.sp
                )
            )
        }
    }

}

/**
 * Only the bottom-start corner is 4 dp, the corner facing the avatar.
 */
private val otherMessageShape: RoundedCornerShape
    @Composable get() = RoundedCornerShape(16.dp , 16.dp, 16.dp, 4.dp)
