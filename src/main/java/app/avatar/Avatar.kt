/*
 * Draws a circular profile photo centred in a Box, with an optional looping Lottie animation
 * behind it and a small circular badge icon in its top-start corner. The photo's model is either a
 * bitmap decoded from photoUrl by BitmapLoader or fallbackUrl, chosen by showBitmap, and both go
 * through Coil's async painter with a placeholder drawable. The sizes, border widths, spacing and
 * badge resources all come from the badgeStyle passed in.
 */
package app.avatar

import android.graphics.Bitmap
import androidx.annotation.RawRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prefs.BitmapLoader
import coil.compose.rememberAsyncImagePainter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.mirelix.lavendr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun Avatar(
    name: String,
    fallbackUrl: String,
    borderColor: Color,
    badgeBorderColor: Color,
    modifier: Modifier = Modifier,
    showBitmap: Boolean = false,
    photoUrl: String? = null,
    @RawRes badgeIconRes: Int? = null,
    badgeStyle: LikesBadgeStyle = LikesBadgeStyle.LorleZoRegular
) {
    // The photo is decoded again only when photoUrl changes, off the main thread (null until then).
    // It is decoded even when showBitmap is false.
    val profileBitmap by produceState<Bitmap?>(null, photoUrl) {
        value = withContext(Dispatchers.IO) { BitmapLoader.decodeBitmap(photoUrl) }
    }

    // Box draws its children in order, so the Lottie animation sits at the back, the photo above
    // it and the badge on top. The badge's padding equals its border width, which keeps the icon
    // inside its ring.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (badgeIconRes != null) {
            // The composition is null until the raw resource is parsed. The animation is fixed at
            // 128.dp whatever badgeStyle.size is.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(badgeIconRes))
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(128.dp),
                iterations = LottieConstants.IterateForever
            )
        }
        // Modifier order matters here: the border is drawn at the outer edge, padding of twice
        // badgeStyle.spacing then opens a gap, and only the inner area is clipped to a circle and
        // sized. With a spacing of 3.dp, the gap between ring and photo is 6.dp. While showBitmap
        // is true and decoding has not finished, the model is null.
        Image(
            modifier = Modifier
                .border(
                    width = badgeStyle.borderWidth,
                    color = borderColor,
                    shape = CircleShape
                )
                .padding(badgeStyle.spacing * 2)
                .clip(CircleShape)
                .size(badgeStyle.size),
            painter = rememberAsyncImagePainter(
                model = if (showBitmap) profileBitmap else fallbackUrl,
                placeholder = painterResource(id = R.drawable.o3),
                contentScale = ContentScale.Crop
            ),
            contentDescription = stringResource(id = R.string.ec),
            contentScale = ContentScale.Crop
        )
        // Badge icon pinned to the top-start corner of the avatar
        Image(
            modifier = Modifier
                .offset(x = badgeStyle.badge.offset, y = badgeStyle.badge.offset)
                .size(badgeStyle.badge.size)
                .border(
                    width = badgeStyle.badge.borderWidth,
                    color = badgeBorderColor,
                    shape = CircleShape
                )
                .padding(badgeStyle.badge.borderWidth)
                .align(Alignment.TopStart),
            painter = painterResource(id = badgeStyle.badge.iconRes),
            contentDescription = stringResource(id = badgeStyle.badge.contentDescriptionRes)
        )
    }
}
