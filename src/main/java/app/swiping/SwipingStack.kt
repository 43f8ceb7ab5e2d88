/*
 * Draws a stack of swipeable cards on a Surface, with a call-to-action area, an optional tutorial
 * overlay and extra content. The caller's items are trimmed and reversed so the first item is
 * composed last and drawn on top. Each card gets its own animator from rememberSwipingCardState,
 * and the topmost one is handed to SwipingStackState through setTopCard. An optional rewind card
 * is registered through setRewindCard and drawn above the stack. SwipingCardBox feeds drag
 * gestures into the card's animator and the caller's callbacks, and once a card is swiped far
 * enough it reports a SwipeEvent instead of drawing.
 */
package app.swiping

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.zIndex

/**
 * Composable responsible for representation of a swipable card with overlay and inner content
 *
 * @param swipeAnimator animation state controller for the card
 * @param item card item
 * @param onSwipeEvent event that fires on every swipe performed
 * @param overlay overlay Composable shown while the card is being dragged
 * @param content inner card content Composable
 */
@Composable
private fun SwipingCardBox(
  swipeAnimator: SwipeAnimator,
  item: CardItem,
  onDragStart: (CardItem, Offset) -> Unit,
  onDragEnd: (CardItem) -> Unit,
  onDragCancel: (CardItem) -> Unit,
  onDrag: (CardItem, Float) -> Unit,
  onSwipeEvent: (CardItem, SwipeEvent) -> Unit,
  overlay: @Composable () -> Unit,
  content: @Composable (CardItem) -> Unit
) {
  // Below the swipe threshold the card is drawn and draggable. Past it, the card leaves the layout
  // and only the effect that reports the swipe remains.
  if (!swipeAnimator.isSwipedFarEnough()) {
    Box(
      modifier = Modifier
        .graphicsLayer {
          // These values are read inside the graphicsLayer block, so offset changes update the
          // layer without recomposing the card; rotationZ is in degrees, taken straight from
          // normalizedSwipeX.
          translationX = swipeAnimator.swipeXValue
          translationY = swipeAnimator.swipeYValue
          rotationZ = swipeAnimator.normalizedSwipeX
        }
        .pointerInput(Unit) {
          // With the key Unit, this gesture block starts once and is not restarted on
          // recomposition, so it keeps the item and callbacks from when it started. On drag end
          // the animator's onRelease runs before the caller's callback, and a cancelled drag
          // resets the card.
          detectDragGestures(
            onDragStart = {
              onDragStart.invoke(item, it)
            },
            onDragEnd = {
              swipeAnimator.onRelease()
              onDragEnd.invoke(item)
            },
            onDragCancel = {
              swipeAnimator.resetCard()
              onDragCancel.invoke(item)
            },
            onDrag = { change: PointerInputChange, dragAmount: Offset ->
              /**
               * Only consume this change when there is an actual drag detected.
               */
              if (change.positionChange() != Offset.Zero) change.consume()

              swipeAnimator.animateOffset(dragAmount)

              onDrag.invoke(item, swipeAnimator.swipeProgress)
            }
          )
        }
    ) {
      content(item)

      // The overlay appears only when the card is displaced horizontally. A purely vertical offset
      // shows no overlay.
      if (!swipeAnimator.isSwipedFarEnough() && swipeAnimator.swipeXValue != 0f) {
        overlay()
      }
    }
  } else {
    // Keyed on the animator's state, this effect runs when the card first passes the threshold and
    // again whenever that state changes. A null state reports nothing.
    LaunchedEffect(key1 = swipeAnimator.state) {
      swipeAnimator.state?.let {
        onSwipeEvent.invoke(item, it)
      }
    }
  }
}

@Composable
fun SwipingStack(
  state: SwipingStackState,
  items: List<CardItem>,
  rewindItem: RewindItem?,
  config: SwipingStackConfig,
  modifier: Modifier = Modifier,
  onDragStart: (CardItem, Offset) -> Unit = { _, _ -> },
  onDragEnd: (CardItem) -> Unit = {},
  onDragCancel: (CardItem) -> Unit = {},
  onDrag: (CardItem, Float) -> Unit = { _, _ -> },
  onSwipeEvent: (CardItem, SwipeEvent) -> Unit = { _, _ -> },

  ctaContent: @Composable () -> Unit,
  overlay: @Composable () -> Unit = SwipingStackComposables.DefaultCardOverlay,

  showTutorialOverlay: Boolean = false,
  tutorialOverlay: @Composable () -> Unit,

  extraContent: @Composable BoxScope.() -> Unit = SwipingStackComposables.EmptyContent,

  background: Color = MaterialTheme.colors.background,
  contentColor: Color = contentColorFor(background),
  content: @Composable (CardItem) -> Unit
) {
  // For items [A, B, C, D] with visibleCount 3, take gives [A, B, C] and reversed gives [C, B, A].
  // A is composed last, so it is drawn on top and is the card at index size - 1.
  val filtered = items.take(config.visibleCount).reversed()
  Surface(
    modifier = modifier,
    color = background,
    contentColor = contentColor
  ) {
    // Only the Docked and Overlay positions draw anything. Any other value leaves the Surface
    // empty.
    if (config.ctaPosition == CtaPosition.Docked) {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // weight(1f) gives the card area all the height that ctaContent leaves free. zIndex(1f)
        // keeps dragged cards drawn above ctaContent.
        Box(
          modifier = Modifier
            .weight(1f)
            .zIndex(1f)
        ) {
          Box(
            modifier = Modifier.fillMaxSize()
          ) {
            filtered.forEachIndexed { index: Int, item: CardItem ->
              key(item.uid) {
                // Inside key(item.uid), the remembered animator follows its item when the list
                // shifts, rather than staying at a position.
                val cardController = rememberSwipingCardState(config = config)
                // setTopCard runs during composition on every recomposition, so the state always
                // points at the animator of the item drawn on top.
                if (index == filtered.size - 1) {
                  state.setTopCard(cardController)
                }
                SwipingCardBox(
                  swipeAnimator = cardController,
                  item = item,
                  onDragStart = onDragStart,
                  onDragEnd = onDragEnd,
                  onDragCancel = onDragCancel,
                  onDrag = onDrag,
                  onSwipeEvent = onSwipeEvent,
                  overlay = overlay,
                  content = content
                )
              }
            }

            // Composed after the stack, the rewind card sits above every regular card. On drag end
            // it also calls setInteractive(false) on the shared state.
            rewindItem?.let { ri ->
              val cardController = rememberSwipingCardState(
                config = config,
                rewindDirection = ri.rewindDirection
              ).apply {
                state.setRewindCard(this)
              }

              SwipingCardBox(
                swipeAnimator = cardController,
                item = ri.swipingItem,
                onDragStart = onDragStart,
                onDragEnd = {
                  onDragEnd.invoke(it)
                  state.setInteractive(false)
                },
                onDragCancel = onDragCancel,
                onDrag = onDrag,
                onSwipeEvent = onSwipeEvent,
                overlay = overlay,
                content = content
              )
            }
          }

          // These sit inside the weighted box, so they can cover the card area but not the docked
          // ctaContent.
          if (showTutorialOverlay) {
            tutorialOverlay()
          }
          extraContent()
        }

        ctaContent()
      }
    } else if (config.ctaPosition == CtaPosition.Overlay) {
      /**
       * in case if the cta is an overlay - order fo the composables is important
       */
      Box(
        modifier = Modifier
      ) {
        // In overlay mode the cards fill the whole box. Everything composed after them
        // (ctaContent, the tutorial, then extraContent) is drawn above the cards in that order.
        Box(
          modifier = Modifier.fillMaxSize()
        ) {
          filtered.forEachIndexed { index: Int, item: CardItem ->
            key(item.uid) {
              val cardController = rememberSwipingCardState(config = config)
              if (index == filtered.size - 1) {
                state.setTopCard(cardController)
              }
              SwipingCardBox(
                swipeAnimator = cardController,
                item = item,
                onDragStart = onDragStart,
                onDragEnd = onDragEnd,
                onDragCancel = onDragCancel,
                onDrag = onDrag,
                onSwipeEvent = onSwipeEvent,
                overlay = overlay,
                content = content
              )
            }
          }

          rewindItem?.let { ri ->
            val cardController = rememberSwipingCardState(
              config = config,
              rewindDirection = ri.rewindDirection
            ).apply {
              state.setRewindCard(this)
            }

            SwipingCardBox(
              swipeAnimator = cardController,
              item = ri.swipingItem,
              onDragStart = onDragStart,
              onDragEnd = {
                onDragEnd.invoke(it)
                state.setInteractive(false)
              },
              onDragCancel = onDragCancel,
              onDrag = onDrag,
              onSwipeEvent = onSwipeEvent,
              overlay = overlay,
              content = content
            )
          }
        }

        // ctaContent is pinned to the bottom centre and overlaps the cards instead of taking its
        // own space.
        Box(
          modifier = Modifier
            .align(alignment = Alignment.BottomCenter)
        ) {
          ctaContent()
        }

        if (showTutorialOverlay) {
          tutorialOverlay()
        }

        extraContent()
      }
    }
  }
}
