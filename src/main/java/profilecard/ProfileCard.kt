/*
 * Shows one profile as a card: a row of full-size photos sits above a blank area of height
 * infoHeight, with scrims, a page indicator, profile text and invisible tap zones layered on top.
 * User scrolling of the photo row is turned off, so the tap zones are the only way to change
 * photos. The left and right zones step back or forward through the shared lazyListState and copy
 * the target index into pageIndex, which feeds ProfileCardContent. The bottom zone reports the
 * current photo index through onProfileClick. Private photos get a centred overlay drawn over the
 * image.
 */
package profilecard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.swiping.SwipingProfile
import app.richtext.noIndicationClickable
import app.theme2.colorCtaBackground
import app.theme2.paragraph
import app.ui.components.BlurHashImage
import com.mirelix.lavendr.R
import kotlinx.coroutines.launch
import priviren.PageIndicator

@Composable
fun ProfileCard(
    profile: SwipingProfile,
    isPrimary: Boolean,
    isExpanded: Boolean,
    isInteractive: Boolean,
    onProfileClick: (Int) -> Unit,
    infoHeight: Dp,
    animate: Boolean,
    duration: Int,
    useMiles: Boolean,
    modifier: Modifier = Modifier,

    ) {
    // Shared by the LazyRow, the PageIndicator and all three tap zones; its firstVisibleItemIndex
    // is the current photo that paging and onProfileClick start from.
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Set to the target page before the scroll animation starts, so ProfileCardContent gets the
    // new index as soon as the tap runs rather than when scrolling ends.
    val pageIndex = remember { mutableIntStateOf(0) }
    // Becomes true once the first photo reports its animation done, so later recompositions inside
    // this composition build photo 0 without animating it again.
    val initialPhotoAnimated = remember { mutableStateOf(false) }

    // Only checked against Neutral below, to decide whether a second, tinted scrim is drawn;
    // isPrimary is passed in as useLikeButton.
    val reaction = resolveScrimStyle(
        profile = profile,
        useLikeButton = isPrimary,
        isBlurred = false,
    )

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f, true) lets the photo row take all column height left after the infoHeight
            // box, so each page fills exactly the photo area.
            LazyRow(
                modifier = Modifier.weight(1f, true),
                state = lazyListState,
                userScrollEnabled = false
            ) {
                // Items are keyed by their position in profile.photos.
                items(profile.photos.size, key = { idx -> idx }) { idx ->
                    val photo = profile.photos[idx]
                    val uri = photo.large
                    val blurHash = photo.blurHash

                    val isPrivate = photo.isPrivate
                    // Example: with animate true and the flag still false, photo 0 animates, but
                    // photo 1 never does; after onAnimationDone sets the flag, photo 0 also stops
                    // animating.
                    val animateThis = idx == 0 && animate && !initialPhotoAnimated.value
                    Box(
                        modifier = Modifier
                            .graphicsLayer { clip = true }
                            .fillParentMaxSize()
                            .background(color = Color.Black)
                    ) {
                        BlurHashImage(
                            url = uri,
                            blurHash = blurHash.orEmpty(),
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            scale = ContentScale.Crop,
                            showBitmap = isPrivate,
                            config = ProfileCardImageConfig(
                                animate = animateThis,
                                onAnimationDone = { initialPhotoAnimated.value = true },
                                duration = duration
                            )
                        )

                        // Drawn after the image so it covers it inside the clipped, black-backed
                        // page box.
                        if (photo.isPrivate) {
                            PrivatePhotoOverlay(modifier = Modifier.align(Alignment.Center))
                        }
                    }
                }
            }
            // Space taken by the info section below the photos.
            Box(
                modifier = Modifier
                    .height(infoHeight)
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.colorCtaBackground)
            )
        }

        // The neutral scrim always darkens the lower half of the card; a reaction scrim, when
        // present, is stacked over it instead of replacing it.
        Scrim(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxHeight(0.5f),
            reaction = PhotoReaction.Neutral
        )

        if (reaction != PhotoReaction.Neutral) {
            Scrim(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxHeight(0.5f),
                reaction = reaction
            )
        }

        // The bottom padding keeps the indicator, text and tap zones over the photo area only,
        // leaving the infoHeight strip uncovered.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = infoHeight),
            contentAlignment = Alignment.TopStart
        ) {
            // With a single photo there is nothing to page through, so no indicator is shown.
            if (profile.photos.size > 1) {
                PageIndicator(
                    state = lazyListState,
                    count = profile.photos.size,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 36.dp, start = 16.dp, end = 16.dp),
                    color = Color.White.copy(alpha = 0.9f),
                    disabledColor = Color.White.copy(alpha = 0.4f),
                    height = 4.dp,
                    shape = RoundedCornerShape(0.dp)
                )
            }

            // Fills the bottom 40% of the photo area; the bottom tap zone, declared later, is
            // drawn above its lower part.
            ProfileCardContent(
                profile = profile,
                index = pageIndex.intValue,
                showLikedBadge = isPrimary,
                useMiles = useMiles,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
                    .align(Alignment.BottomCenter)
            )
            // Left half of the upper 70%: goes back one photo. The right zone below covers the
            // other half, and the bottom zone takes the remaining 30%, so the three zones do not
            // overlap.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .fillMaxHeight(0.7f)
                    .noIndicationClickable {
                        coroutineScope.launch {
                            // Example: on photo 0 the target is -1, clamped to 0, so the card
                            // stays on the first photo with no wraparound.
                            val prev = (lazyListState.firstVisibleItemIndex - 1)
                                .coerceIn(0, profile.photos.lastIndex)
                            pageIndex.intValue = prev
                            lazyListState.animateScrollToItem(prev)
                        }
                    }
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .fillMaxHeight(0.7f)
                    .align(Alignment.TopEnd)
                    .noIndicationClickable {
                        coroutineScope.launch {
                            // Example: with 3 photos and photo 2 showing, the target is 3, clamped
                            // to lastIndex 2, so the last photo stays put.
                            val next = (lazyListState.firstVisibleItemIndex + 1)
                                .coerceIn(0, profile.photos.lastIndex)
                            pageIndex.intValue = next
                            lazyListState.animateScrollToItem(next)
                        }
                    }
            )

            // Bottom 30% of the photo area; it hands the currently visible photo index to the
            // caller instead of paging.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.3f)
                    .align(Alignment.BottomCenter)
                    .noIndicationClickable { onProfileClick(lazyListState.firstVisibleItemIndex) }
            )
        }
    }
}


/**
 * Fills its parent with a half-transparent tinted layer and centres an icon, a bold title and a
 * message in white, padded 20dp at the sides.
 */
@Composable
private fun PrivatePhotoOverlay(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.private_photo_overlay).copy(alpha = .5f))
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        Image(
            painter = painterResource(R.drawable.ic_private_photo),
            contentDescription = null,
            modifier = Modifier.padding(20.dp)
        )
        Text(
            text = stringResource(R.string.private_photo_title),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph.copy(fontSize = 24.sp, fontWeight = FontWeight.Bold),
        )
        Text(
            text = stringResource(R.string.private_photo_message),
            modifier = Modifier.padding(8.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph,
        )
    }
}
