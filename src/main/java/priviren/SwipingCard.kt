/*
 * Renders one card of the swipe stack, choosing between a native ad and a profile card based on
 * the kind of CardItem. The caller sizes and places the card through modifier, and the box clips
 * whatever is drawn to 8dp rounded corners. isTopProfile decides whether the profile card is
 * primary, interactive and animated. height goes to both kinds as the space reserved below or
 * beside the content for the info area.
 */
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
 * metricUnits is inverted into ProfileCard's useMiles, so passing false shows miles. nativeAd
 * defaults to rememberNativeAdProvider(), evaluated in this composition only when the caller
 * passes none.
 */
@Composable
fun SwipingCard(
    item: CardItem,
    metricUnits: Boolean,
    isTopProfile: Boolean,
    onPhotoClick: (Int) -> Unit,
    onTopChoiceClick: () -> Unit,
    onRemoveAdsClick: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 90.dp,
    photoAnimationDuration: Int,
    nativeAd: NativeAdController = rememberNativeAdProvider()
) {
    Box(
        modifier = modifier.clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Any other CardItem kind renders nothing, leaving an empty clipped box.
        when (item) {
            is CardItem.AdItem -> {
                // fillMaxSize makes the ad fill the Box sized by the caller. ProfileCard gets no
                // modifier and relies on height.
                // A tap on the ad swipes its card away.
                AdCard(
                    bottomPadding = height,
                    onAdClick = onTopChoiceClick,
                    onRemoveAdsClick = onRemoveAdsClick,
                    modifier = Modifier.fillMaxSize(),
                    controller = nativeAd
                )
            }

            is CardItem.ProfileItem -> {
                // Only the top card is interactive and plays its first photo's animation.
                ProfileCard(
                    profile = item as SwipingProfile,
                    isPrimary = isTopProfile,
                    isExpanded = false,
                    isInteractive = isTopProfile,
                    onProfileClick = onPhotoClick,
                    infoHeight = height,
                    animate = isTopProfile,
                    duration = photoAnimationDuration,
                    useMiles = !metricUnits
                )
            }

            else -> Unit
        }
    }
}
