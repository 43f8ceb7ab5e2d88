/*
 * Renders a two-column paged grid of liked users, with a collapsing header, pull-to-refresh,
 * placeholder cells while loading, and a premium button pinned below the grid for non-premium
 * viewers. TalroVanContent decides which screen to show: a retry error when the paging refresh
 * fails, a location prompt when viewState has no location, and the grid otherwise. Each loaded
 * cell is drawn by UserGridItem, which loads the image through Coil and derives its clickability
 * and shimmer from the painter state. UserGridItemInfo and RelationBadges then overlay the name,
 * verified mark and one status badge on the bottom of the cell.
 */
package app.talrovan

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Precision
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import com.mirelix.lavendr.R
import app.richtext.ErrorState
import app.richtext.LocationError
import app.ui.components.GoldButton
import app.ui.components.RelationBadge
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import app.likes.LikesItem
import app.theme2.badgePills

private val indicatorSize: Dp = 56.dp
private val headerHeight = 230.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TalroVanContent(
    viewState: TalroVanViewState,
    talroVanItems: LazyPagingItems<LikesItem>,
    onEnableLocationClick: () -> Unit,
    onBlurredClick: () -> Unit,
    onItemClicked: (LikesItem) -> Unit,
    onLorleZoClicked: (LikesItem) -> Unit,
    onPremiumClicked: () -> Unit,
    onScroll: () -> Unit,
) {

    val gridState = rememberLazyGridState()
    val density = LocalDensity.current
    // The header condenses after the first row scrolls past the part of the expanded header not
    // covered by the indicator. For example, 230dp minus 56dp is 174dp, which at density 2 is 348
    // px.
    val heightPx = with(density) {
        headerHeight.toPx() - indicatorSize.toPx()
    }
    // derivedStateOf only triggers recomposition when the boolean flips, not on every scroll
    // pixel. It turns true once row 0 is scrolled beyond heightPx or any later item is first.
    val startCondensing = remember {
        derivedStateOf {
            (gridState.firstVisibleItemScrollOffset > heightPx) || gridState.firstVisibleItemIndex > 0
        }
    }

    // The flag starts true, so the initial paging load does not show the pull indicator. It
    // becomes false after the first pull, and from then on every refresh load shows the indicator.
    var refreshing by remember { mutableStateOf(true) }

    val isRefreshing = talroVanItems.loadState.refresh == LoadState.Loading && !refreshing

    val pullRefreshState =
        rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = {
                talroVanItems.refresh()
                refreshing = false
            },
        )

    // A refresh error replaces the whole screen. Because of this, the grid's own Error branch
    // below is never composed.
    if (talroVanItems.loadState.refresh is LoadState.Error) {
        ErrorState(onRetry = { talroVanItems.retry() })
    } else if (viewState.hasLocation) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the grid all height left over after the premium button column.
            // pullRefresh is placed on this box so that the gesture covers the grid.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pullRefresh(pullRefreshState)
            ) {

                // zIndex 2 draws the condensed bar above the grid items scrolling beneath it.
                CollapsedTopBar(
                    startCondensing.value,
                    indicatorSize,
                    Modifier.zIndex(2f)
                )

                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        state = gridState,
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp),
                    ) {
                        // The expanded header takes both columns, so user cells start on the
                        // second grid row.
                        item(span = { GridItemSpan(2) }) {
                            ExpandedTopBar(headerHeight)
                        }

                        when (talroVanItems.loadState.refresh) {
                            is LoadState.Error -> {
                            }

                            LoadState.Loading -> {
                                // Six shimmer cells fill the grid while the refresh is loading, so
                                // the layout has a shape before data arrives.
                                items(6) {
                                    PlaceHolderUserGridItem()
                                }
                            }

                            is LoadState.NotLoading -> {
                                // Indexing talroVanItems lets Paging load around that position.
                                // Slots that are not loaded yet come back as null and show a
                                // placeholder.
                                items(count = talroVanItems.itemCount) { index ->
                                    talroVanItems[index]?.let { item ->
                                        UserGridItem(
                                            user = item,
                                            blurred = viewState.premium || index < viewState.visiblePhotoCount,
                                            onLorleZoClicked = onLorleZoClicked,
                                            onItemClicked = onItemClicked,
                                            onBlurredClick = onBlurredClick,
                                        )
                                    } ?: PlaceHolderUserGridItem()
                                }
                            }
                        }
                    }
                    // The indicator shares the box with the grid and is pinned to the top centre,
                    // so it appears over the list while pulling.
                    PullRefreshIndicator(
                        isRefreshing,
                        pullRefreshState,
                        Modifier.align(Alignment.TopCenter)
                    )
                }
            }

            // The upsell button sits outside the weighted box, so it stays fixed under the grid
            // instead of scrolling with it.
            if (!viewState.premium) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.background)
                        .border(1.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.12f))
                        .padding(16.dp)
                ) {
                    GoldButton(
                        stringResource(R.string.Dd),
                        onClick = onPremiumClicked,
                    )
                }
            }
        }
    } else {
        // Shown when the user has no location. The callback lets the user enable it.
        LocationError(
            stringResource(R.string.b7),
            stringResource(R.string.a7),
            onEnableLocationClick
        )
    }
    // The effect exists only while not premium. If premium becomes true, the effect leaves
    // composition and its collection is cancelled.
    if (!viewState.premium) {
        LaunchedEffect(gridState) {
            // Only a move of the first visible index from 0 to above 0 reaches onScroll. For
            // example, indices 0, 1, 2, 0, 3 map to false, true, true, false, true, which
            // distinctUntilChanged and filter reduce to two calls.
            snapshotFlow { gridState.firstVisibleItemIndex }
                .map { index -> index > 0 }
                .distinctUntilChanged()
                .filter { it == true }
                .collect {
                    onScroll()
                }
        }
    }
}

@Composable
fun PlaceHolderUserGridItem(
    padding: Dp = 5.dp,
) {
    // The card has the same padding and 0.66 aspect ratio as UserGridItem, so swapping
    // placeholders for real cells does not shift the grid.
    Card(
        modifier = Modifier
            .padding(padding)
            .aspectRatio(0.66f)
            .placeholder(
                visible = true,
                shape = RoundedCornerShape(4.dp),
                highlight = PlaceholderHighlight.shimmer(),
            ),
        elevation = 2.dp,
        content = { Box(Modifier.fillMaxSize()) }
    )
}

@Composable
fun RelationBadges(
    user: LikesItem,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
) {
    // `when` takes the first matching branch, so at most one badge appears, in this priority:
    // power message, new like, liked, disliked. If none match, nothing is drawn.
    when {
        user.isPowerMessaged() ->
            RelationBadge(
                stringResource(R.string.Z1),
                colorResource(R.color.f),
                colorResource(R.color.b),
                modifier = modifier,
                style = textStyle
            )

        user.isNewLike() -> RelationBadge(
            stringResource(R.string.a2),
            colorResource(R.color.f),
            colorResource(R.color.b),
            modifier = modifier,
            style = textStyle
        )

        user.isLiked() ->
            RelationBadge(
                stringResource(R.string.T6),
                colorResource(R.color.k),
                colorResource(R.color.h),
                modifier = modifier,
                style = textStyle
            )

        user.isDisliked() ->
            RelationBadge(
                stringResource(R.string.Q6),
                colorResource(R.color.E),
                colorResource(R.color.B),
                modifier = modifier,
                style = textStyle
            )
    }
}

@Composable
fun UserGridItem(
    user: LikesItem,
    blurred: Boolean,
    modifier: Modifier = Modifier,
    onLorleZoClicked: (LikesItem) -> Unit,
    onItemClicked: (LikesItem) -> Unit,
    onBlurredClick: () -> Unit
) {
    // The image data comes from user.bio. EXACT precision asks Coil to decode at the exact target
    // size rather than allowing a larger bitmap.
    val image = ImageRequest.Builder(LocalContext.current)
        .data(user.bio ?: "")
        .precision(Precision.EXACT)
        .build()

    val painter = rememberAsyncImagePainter(
        model = image,
    )
    // The initial true is overwritten on the next line during every composition. The value
    // therefore always mirrors the painter state: true while it is Loading, or Empty on any API
    // other than 28.
    var isBlurred by remember { mutableStateOf(true) }
    isBlurred = painter.state.isDisplayableState

    val padding = 2.dp

    // The cell is clickable only once the image is no longer pending. A true blurred flag routes
    // taps to onItemClicked, and false routes them to onBlurredClick.
    Card(
        modifier = modifier
            .padding(5.dp)
            .aspectRatio(0.66f)
            .clickable(
                !isBlurred,
                onClick = {
                    if (blurred) onItemClicked(user) else onBlurredClick()
                },
            ),
        elevation = padding,
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            val userDescription = user.displayName

            // Children of this Box draw in order, so later images cover earlier ones. The order
            // is: the fallback drawable, the thumbnail bitmap, the error fallback, and finally the
            // loaded image.
            Box {
                val imageModifier = Modifier
                    .fillMaxSize()
                    .placeholder(
                        visible = isBlurred,
                        shape = RoundedCornerShape(4.dp),
                        highlight = PlaceholderHighlight.shimmer(),
                    )

                // With no bio, there is no image source, so the fallback drawable is drawn
                // instead.
                if (user.bio == null) {
                    Image(
                        painter = painterResource(id = R.drawable.q3),
                        contentDescription = userDescription,
                        contentScale = ContentScale.Crop,
                        modifier = imageModifier.align(Alignment.BottomCenter)
                    )
                }

                // The thumbnail bitmap is drawn without the placeholder modifier. It therefore
                // stays visible under the shimmer while the full image loads.
                user.thumbnail?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = userDescription,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize(),
                    )
                }

                // A failed load shows the same fallback drawable as a missing bio.
                if (painter.state is AsyncImagePainter.State.Error) {
                    Image(
                        painter = painterResource(id = R.drawable.q3),
                        contentDescription = userDescription,
                        contentScale = ContentScale.Crop,
                        modifier = imageModifier.align(Alignment.BottomCenter)
                    )
                }

                // The loaded image is drawn only when blurred is true. Otherwise the cell shows
                // just the thumbnail and fallbacks.
                if (blurred) {
                    when (painter.state) {
                        is AsyncImagePainter.State.Success -> {
                            Image(
                                painter = painter,
                                contentDescription = userDescription,
                                contentScale = ContentScale.Crop,
                                modifier = imageModifier,
                            )
                        }

                        else -> Unit
                    }
                }
            }

            // The name overlay and the round action icon appear only when blurred is true and the
            // image is no longer pending. Tapping the icon calls onLorleZoClicked instead of the
            // card's click handler.
            if (blurred) {
                if (!isBlurred) {
                    UserGridItemInfo(
                        user = user,
                        padding = 10.dp,
                        modifier = Modifier.align(Alignment.BottomStart)
                    )

                    Image(
                        painter = painterResource(id = R.drawable.p2),
                        contentDescription = "",
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable {
                                onLorleZoClicked(user)
                            }
                            .padding(8.dp)
                            .align(Alignment.TopEnd)
                            .size(36.dp)
                    )
                }
            }

            // A centred spinner covers the cell while this user's update is refreshing. It is
            // drawn last, so it sits above the images and info.
            if (user.updates.refreshing) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

@Composable
private fun UserGridItemInfo(
    user: LikesItem,
    padding: Dp,
    modifier: Modifier = Modifier,
) {

    // The gradient runs from transparent at the top to 60% black at the bottom, so the white text
    // stays readable over any photo.
    val background = Color.Black.copy(alpha = 0.6f)
    val theme = MaterialTheme
    val gradient = Brush.verticalGradient(
        colors = listOf(Color.Transparent, background)
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(theme.shapes.medium)
            .background(gradient)
            .padding(top = 0.dp, bottom = padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val textStyle = theme
            .typography
            .h3
            .copy(color = Color.White)

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill = false lets a long name shrink and end in an ellipsis while
            // leaving room for the verified icon. A short name keeps its natural width, so the
            // icon sits right after it.
            Text(
                text = user.displayName,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(start = padding, end = 4.dp),
                style = textStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            if (user.isVerified) {
                Image(
                    painter = painterResource(R.drawable.P2),
                    contentDescription = stringResource(R.string.ga),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = padding)
                        .offset(y = 0.dp)
                        .size(16.dp)
                )
            }
        }

        // The caller's modifier is applied again here, with horizontal padding added, so the badge
        // is indented to match the name.
        RelationBadges(
            user,
            theme.typography.badgePills.copy(fontWeight = FontWeight.Bold),
            modifier = modifier.padding(horizontal = padding)
        )
    }
}

// True while the image is still pending: the empty state counts as pending except on API 28.
private val AsyncImagePainter.State.isDisplayableState: Boolean
    get() = if (this == AsyncImagePainter.State.Empty) {
        // On API 28 the Empty state counts as not pending. As a result, the shimmer is hidden and
        // the cell becomes clickable before any load starts.
        Build.VERSION.SDK_INT != Build.VERSION_CODES.P
    } else {
        // Every state other than Empty and Loading counts as not pending, including Error, so a
        // failed load still makes the cell clickable.
        this is AsyncImagePainter.State.Loading
    }
