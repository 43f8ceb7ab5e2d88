/*
 * Builds a swiping screen by turning the view state's items into profile cards, optionally adding
 * an ad card, and passing them to SwipingStack with a CTA bar, a drag overlay, a tutorial overlay
 * and a top-end filter button. Drag progress from onDrag is written into swipeOffset, and resets
 * to 0 on drag end. That single value drives both the CTA bar's dragOffset and the overlay's
 * alpha. While the tutorial flag is true, the like, pass, lorleZo and rewind buttons call
 * onHideTutorial instead of moving the stack. When viewState.lorleZoSent becomes true, the stack
 * swipes right and onLorleZoSent is called.
 */
package swiping

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.gestures.detectTapGestures
import app.model.swiping.SwipingAd
import app.model.swiping.toSwipingProfile
import app.swiping.SwipeEvent
import app.model.swiping.SwipingProfile
import app.model.swiping.TooltipLayout
import app.model.swiping.TooltipState
import app.swiping.CardItem
import app.swiping.CtaPosition
import app.swiping.SwipingStack
import app.swiping.SwipingStackConfig
import app.swiping.SwipingStackState
import ads.NativeAdController
import ads.rememberNativeAdProvider
import priviren.SwipingCard
import com.mirelix.lavendr.R
import kotlin.math.abs

/**
 * The caller owns swipingStackState, and this function drives it directly through swipeRight and
 * swipeLeft. Other actions are reported back through the callbacks.
 */
@Composable
fun SwipingContent(
  viewState: MainSwipingViewState,
  swipingStackState: SwipingStackState,
  onSwiped: (CardItem, SwipeEvent) -> Unit,
  onProfileClick: (SwipingStackState, SwipingProfile, Int) -> Unit,
  onLorleZoSent: () -> Unit,
  onFiltersClick: () -> Unit,
  onHideTutorial: () -> Unit,
  onLorleZoClick: (SwipingProfile) -> Unit,
  onDismissTooltip: (TooltipState) -> Unit,
  onRemoveAdsClick: () -> Unit,
  onRewindClick: () -> Unit
) {
  // Keyed only on showTutorial, so the flag is recomputed when that value changes, not when only
  // the item list changes. For example, showTutorial true with an empty list gives false.
  val showTutorialOverlay = remember(viewState.showTutorial) {
    mutableStateOf(viewState.showTutorial && viewState.screenStateItems.isNotEmpty())
  }
  val nativeAd = rememberNativeAdProvider()
  // Rebuilt when the items or swipedAdsCount change. Profiles are mapped first, so adPosition
  // counts positions in the mapped profile list.
  val profileList = remember(viewState.screenStateItems, viewState.swipedAdsCount) {
    mutableStateOf(
      viewState.screenStateItems
        .map { it.toSwipingProfile() }
        .insertFilterCard(nativeAd, viewState.adPosition)
    )
  }
  val profileModifier = Modifier
    .fillMaxSize()
    .padding(horizontal = 12.dp, vertical = 8.dp)
    .clip(shape = RoundedCornerShape(8.dp))
  val config = SwipingStackConfig(ctaPosition = CtaPosition.Docked)
  // Holds the latest drag progress, shared between the drag callbacks and the CTA bar and overlay
  // that read it.
  val swipeOffset = remember { mutableStateOf(0f) }
  // Chosen on every recomposition, so the buttons switch behaviour as soon as the tutorial flag
  // changes.
  val swipeControls = if (showTutorialOverlay.isStackVisible) {
    SwipeControls(
      onLikeClick = onHideTutorial,
      onPassClick = onHideTutorial,
      onLorleZoClick = onHideTutorial,
      onRewindClick = onHideTutorial,
      onFiltersClick = onFiltersClick
    )
  } else {
    SwipeControls(
      onLikeClick = { swipingStackState.swipeRight() },
      onPassClick = { swipingStackState.swipeLeft() },
      onLorleZoClick = {
        val firstProfileList = if (swipingStackState.wasRewound) {
          viewState.profileToRewind?.swipingItem
        } else {
          profileList.profileList.firstOrNull()
        }
        (firstProfileList as? SwipingProfile)?.let(onLorleZoClick)
      },
      onRewindClick = onRewindClick,
      onFiltersClick = onFiltersClick
    )
  }
  // The overlay's alpha animates toward the absolute offset, so it fades in for drags either way;
  // an offset of -0.4 targets 0.4. isTopProfile is true only for the card equal to the list's
  // first element.
  SwipingStack(
    state = swipingStackState,
    items = profileList.profileList,
    rewindItem = viewState.profileToRewind,
    config = config,
    modifier = Modifier,
    onDragEnd = { swipeOffset.setSwipeOffset(0f) },
    onDrag = { _, swipeProgress -> swipeOffset.setSwipeOffset(swipeProgress) },
    onSwipeEvent = onSwiped,
    ctaContent = {
      CtaBar(
        dragOffset = swipeOffset.swipeOffset,
        actions = swipeControls,
        tooltipState = viewState.showTooltip,
        onDismissTooltip = onDismissTooltip,
        showIconAnimation = viewState.showMissedMatchBadge,
        modifier = Modifier.padding(8.dp)
      )
    },
    overlay = {
      SwipingOverlay(
        offset = swipeOffset.swipeOffset,
        modifier = Modifier
          .fillMaxSize()
          .alpha(alpha = animateFloatAsState(targetValue = abs(swipeOffset.swipeOffset)).value)
      )
    },
    showTutorialOverlay = showTutorialOverlay.isStackVisible,
    tutorialOverlay = {
      TutorialOverlay(
        modifier = profileModifier.pointerInput(Unit) { detectTapGestures(onPress = { onHideTutorial() }) }
      )
    },
    extraContent = {
      CtaButton(
        onClick = swipeControls.onFiltersClick,
        normalImage = painterResource(R.drawable.G),
        pressedImage = painterResource(R.drawable.k),
        size = 40.dp,
        modifier = Modifier
          .padding(top = 26.dp, end = 30.dp)
          .align(Alignment.TopEnd),
        indicator = {
          if (viewState.showTooltip == TooltipState.FilterTooltip) {
            // Shown only while showTooltip equals FilterTooltip.
            TooltipLayout(
              tooltip = TooltipState.FilterTooltip,
              alignmentHorizontal = Alignment.End,
              alignmentVertical = Alignment.Top,
              onClick = onDismissTooltip
            )
          }
        }
      )
    }
  ) { item ->
    SwipingCard(
      item = item,
      metricUnits = viewState.isMetricUnits,
      isTopProfile = item == profileList.profileList.firstOrNull(),
      onPhotoClick = {
        onProfileClick(swipingStackState, item as SwipingProfile, it)
      },
      onTopChoiceClick = { swipingStackState.swipeLeft() },
      onRemoveAdsClick = onRemoveAdsClick,
      modifier = profileModifier,
      photoAnimationDuration = viewState.profilePhotoAnimationDuration,
      nativeAd = nativeAd
    )
    // Only a true value swipes and reports. It runs again each time lorleZoSent changes.
    LaunchedEffect(viewState.lorleZoSent) {
      if (viewState.lorleZoSent) {
        // Swipes the top card right before reporting, so onLorleZoSent follows the stack change.
        swipingStackState.swipeRight(inDirection = true)
        onLorleZoSent()
      }
    }
  }
}

// Inserts the filter card at the ad position unless the native ad failed to load.
private fun List<CardItem>.insertFilterCard(
  nativeAd: NativeAdController,
  adPosition: Int?
): List<CardItem> {
  // A null position or a failed ad load returns the receiver unchanged.
  if (adPosition == null || nativeAd.isLoadFailed) return this
  return toMutableList().apply {
    // With 5 cards and adPosition 3, the ad lands at index 3 and the list grows to 6. With
    // adPosition 5, nothing is added, because positions equal to the size are not appended.
    if (size > adPosition) add(index = adPosition, element = SwipingAd())
  }
}

/**
 * Reads value during composition, so Compose recomposes readers when the flag changes.
 */
private val MutableState<Boolean>.isStackVisible get() = value

private val MutableState<List<CardItem>>.profileList get() = value

private val MutableState<Float>.swipeOffset get() = value

/**
 * Writing value triggers recomposition of the CTA bar and overlay that read the offset.
 */
private fun MutableState<Float>.setSwipeOffset(offset: Float) {
  value = offset
}
