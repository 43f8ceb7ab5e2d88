package priviren

import ads.AdCard
import ads.NativeAdController
import ads.rememberNativeAdProvider
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.swiping.SwipingProfile
import app.swiping.CardItem
import profilecard.ProfileCard

/**
 * Renders one swiping page as either an ad card or a profile card, both clipped to the same 8dp
 * rounded corners and given the same height.
 */
@Composable
fun SwipingCard(
    swipingItem: CardItem,
    showDistance: Boolean,
    showBio: Boolean,
    showAge: Boolean,
    isPreview: Boolean,
    onProfileClick: (SwipingProfile) -> Unit,
    onAdClick: () -> Unit,
    onRemoveAdsClick: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 90.dp,
    pageIndex: Int,
    nativeAdController: NativeAdController = rememberNativeAdProvider()
) {
    // The caller's modifier sizes this Box, and the clip sits here so both card kinds share the
    // corners.
    Box(
        modifier = modifier.clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Any other CardItem subtype leaves an empty clipped box.
        when (swipingItem) {
            is CardItem.AdItem -> {
                // fillMaxSize makes the ad fill the Box sized by the caller. ProfileCard gets no
                // modifier and relies on height.
                AdCard(
                    height = height,
                    onAdClick = onAdClick,
                    onRemoveAdsClick = onRemoveAdsClick,
                    modifier = Modifier.fillMaxSize(),
                    nativeAdController = nativeAdController
                )
            }

            is CardItem.ProfileItem -> {
                ProfileCard(
                    swipingProfile = swipingItem as SwipingProfile,
                    showDistance = showDistance,
                    showBio = showBio,
                    showAge = showAge,
                    onProfileClick = onProfileClick,
                    height = height,
                    isPreview = isPreview,
                    pageIndex = pageIndex
                )
            }

            else -> Unit
        }
    }
}
