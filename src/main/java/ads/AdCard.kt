/*
 * Renders a full-size ad card with the CTA background colour, and a "remove ads" button is always
 * drawn in the top-left corner. When the card enters composition it asks the controller to load a
 * native ad, and when the card leaves it destroys the controller. The controller's onAdLoaded
 * callback flips local state, and only then is the ad view fetched and embedded. The caller's
 * modifier is applied to the embedded ad view, not to the outer Box.
 */
package ads

import app.theme2.colorCtaBackground

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun AdCard(
    bottomPadding: Dp,
    onAdClick: () -> Unit,
    onRemoveAdsClick: () -> Unit,
    modifier: Modifier = Modifier,
    controller: NativeAdController = rememberNativeAdProvider(),
) {
    // Keyed on Unit, so loadAd runs once when the card enters composition and destroy runs once
    // when it leaves, however often the card recomposes.
    DisposableEffect(Unit) {
        controller.loadAd()
        onDispose { controller.destroy() }
    }

    // Starts false and survives recomposition, so no AndroidView exists and getAdView is not
    // called until the controller reports a load.
    var isAdLoaded by remember { mutableStateOf(false) }

    // Reassigned on every recomposition, so the controller always invokes the most recent
    // onAdClick lambda the caller passed.
    controller.onAdClicked = { onAdClick() }
    controller.onAdLoaded = { isAdLoaded = true }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.colorCtaBackground),
        contentAlignment = Alignment.TopStart
    ) {
        if (isAdLoaded) {
            // The factory runs only when the AndroidView first enters composition, so getAdView is
            // called once per load; the bottom padding keeps bottomPadding clear of ad content.
            AndroidView(
                modifier = modifier
                    .fillMaxSize()
                    .padding(bottom = bottomPadding),
                factory = { controller.getAdView() }
            )
        }

        // Declared after the ad inside the Box, so it is drawn above the ad view and stays
        // tappable whether or not an ad has loaded.
        RemoveAdsButtons(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(16.dp),
            onClick = onRemoveAdsClick
        )
    }
}

@Composable
private fun RemoveAdsButtons(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Button(
        modifier = modifier.height(24.dp),
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
        shape = RoundedCornerShape(2.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Black.copy(alpha = 0.6f),
        ),
        content = AdCardSingletons.label
    )
}
