/*
 * Builds a paywall-style premium screen in Compose from a PremiumViewState, passing user actions
 * back through callbacks. PremiumScreen crossfades between content, error and loading views by
 * screenState, and keeps a close button on top. PremiumContent stacks a swipeable pager of image
 * pages with a dot indicator above a list of product offers, a subscribe button and scrolling fine
 * print. Selection is not held here: tapping a product reports its BillingPeriod upward, and the
 * chosen period comes back as selectedProduct on the next state. Subscribing reports both the
 * selected period and the pager page visible at that moment.
 */
package app.ui.premium

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.richtext.ErrorState
import app.richtext.LoadingState
import app.theme2.notes
import app.theme2.paragraph
import app.theme2.titleSemiBold
import app.ui.components.SurgeTextButton
import app.ui.components.TextButton
import app.ui.components.GoldOutlinedTextBadge
import app.ui.components.PrimaryTextBadge
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.premium.standard.BillingPeriod
import kotlinx.coroutines.launch

/**
 * Draws one dot per pager page and lets a tap on a dot animate the pager to that page.
 */
@Composable
fun PagerIndicator(pagerState: PagerState, modifier: Modifier = Modifier) {
    // animateScrollToPage is a suspend function, so clicks launch it in a scope tied to this
    // composition.
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = modifier
            .height(50.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The current page's dot is full white and every other dot is white at 0.3 alpha, so with
        // 3 pages on page 1 only the middle dot is bright.
        repeat(pagerState.pageCount) { iteration ->
            val color = if (pagerState.currentPage == iteration){
                Color.White
            }else{
                Color.White.copy(alpha = 0.3f)
            }
            // clickable comes before padding, so the touch area is 5 + 7 + 5 = 17dp wide while the
            // visible dot is only 7dp.
            Box(
                modifier = Modifier
                    .clickable {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(iteration)
                        }
                    }
                    .padding(5.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(7.dp)
            )
        }
    }
}

/**
 * Lays out the pager over the top part of the screen and the offers block under it, with
 * navigation bar padding at the bottom.
 */
@Composable
fun PremiumContent(
    viewState: PremiumViewState,
    onPeriodSelected: (BillingPeriod) -> Unit = {},
    onRestore: () -> Unit = {},
    onSubscribeClick: (BillingPeriod, Int) -> Unit
) {
    Column(
        modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Used only by the fine print text below, not by the whole column.
        val scrollState = rememberScrollState()
        // initialPage is read only when the state is first remembered; the page count lambda reads
        // pagerItems.size on each use, so the count follows later changes to the list.
        val pagerState = rememberPagerState(
            initialPage = viewState.initialPageIndex,
        ) { viewState.pagerItems.size }

        // weight(1f) gives the pager whatever height is left after the offers block is measured.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { index ->
                PremiumPageItem(item = viewState.pagerItems[index])
            }
            // Placed after the pager in the Box so it draws on top of the pages, pinned to their
            // bottom edge.
            PagerIndicator(
                pagerState = pagerState,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }

        Box {
            Column {
                // The spinner shows while the product list is empty, but ProductOffers is still
                // composed, so the subscribe button appears even before any product loads.
                if (viewState.products.isEmpty()) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .align(Alignment.CenterHorizontally)
                            .background(MaterialTheme.colors.background),
                        color = MaterialTheme.colors.primary
                    )
                }

                // currentPage is read when the button is clicked, not when the lambda is built, so
                // a user on page 2 who taps subscribe sends page 2 with the chosen period.
                val subscribeClick = remember(onSubscribeClick, pagerState) {
                    { selected: BillingPeriod ->
                        onSubscribeClick(selected, pagerState.currentPage)
                    }
                }

                ProductOffers(
                    products = viewState.products,
                    expanded = viewState.expanded,
                    allProductsHidden = viewState.allProductsHidden(),
                    selected = viewState.selectedProduct,
                    onPeriodSelected = onPeriodSelected,
                    onRestore = onRestore,
                    onSubscribe = subscribeClick,
                )
                // The fine print is capped at 48dp and scrolls vertically inside that strip when
                // the text is longer.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp)
                        .verticalScroll(scrollState),
                    text = stringResource(id = R.string.premium_fine_print),
                    style = MaterialTheme.typography.notes
                )
            }
        }
    }
}

/**
 * One pager page: a full-size cropped image with a centered title and description over its lower
 * part.
 */
@Composable
fun PremiumPageItem(item: ScreenEvent) {
    Box {
        // contentDescription is null, so accessibility services skip the image and read only the
        // texts.
        Image(
            painter = painterResource(item.imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The 50dp bottom padding matches the 50dp indicator height, keeping the texts above the
        // dots.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 20.dp, end = 20.dp, bottom = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(item.titleRes),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h2
            )

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(item.descriptionRes),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.paragraph
            )
        }
    }
}


/**
 * Chooses the view for the current screenState and reports dismissal through onDismiss.
 */
@Composable
fun PremiumScreen(
    viewState: PremiumViewState,
    onPeriodSelected: (BillingPeriod) -> Unit = {},
    onRestore: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onSubscribeClick: (BillingPeriod, Int) -> Unit
) {
    Box {
        // Crossfade animates between the views when screenState changes.
        Crossfade(viewState.screenState, label = "") {
            when (it) {
                PremiumScreenState.Data -> {
                    PremiumContent(
                        viewState = viewState,
                        onPeriodSelected = onPeriodSelected,
                        onRestore = onRestore,
                        onSubscribeClick = onSubscribeClick
                    )
                }

                PremiumScreenState.Error -> {
                    // ErrorState's callback closes the screen instead of retrying.
                    ErrorState {
                        onDismiss()
                    }
                }

                // Finish shows the loading view while the dismissal below is triggered.
                PremiumScreenState.Loading, PremiumScreenState.Finish -> {
                    LoadingState()
                }

                else -> { }
            }
        }

        // Declared after the Crossfade so the close button stays above the content in every state,
        // offset below the status bar.
        IconButton(
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .padding(8.dp),
            onClick = onDismiss,
            content = PremiumComposables.contentLambda
        )
    }

    // Close the screen once it reaches the Finish state
    if (viewState.screenState == PremiumScreenState.Finish) {
        onDismiss()
    }
}

/**
 * Renders one selectable offer row: radio button, title with an optional badge, and prices on the
 * right.
 */
@Composable
fun ProductItem(
    product: ProductView,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // An unselected row keeps its 1dp border but draws it transparent.
    val borderColor = if (selected) {
        MaterialTheme.colors.primary
    } else {
        Color.Transparent
    }
    // The outer padding sits outside the click area and border, and the inner 8dp vertical padding
    // sits inside them.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 2.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = MaterialTheme.shapes.medium
            )
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button and the whole row share the same onClick, so both report the same
        // selection.
        RadioButton(selected = selected, onClick = onClick)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = product.type.titleRes),
                modifier = Modifier,
                style = MaterialTheme.typography.titleSemiBold,
                textAlign = TextAlign.Start

            )
            // A discount badge takes precedence: a bestseller with discount 20 shows only the
            // discount badge, and one with discount 0 shows the gold bestseller badge.
            if (product.discount > 0) {
                PrimaryTextBadge(
                    modifier = Modifier.padding(top = 4.dp),
                    text = stringResource(id = R.string.premium_discount, product.discount)
                )
            } else if (product.isBestseller()) {
                GoldOutlinedTextBadge(
                    modifier = Modifier.padding(top = 4.dp),
                    text = stringResource(id = R.string.premium_bestseller)
                )
            }
        }

        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // amountTotal is shown as given, with no formatting here.
            Text(
                text = product.amountTotal,
                modifier = Modifier,
                style = MaterialTheme.typography.h3,
                textAlign = TextAlign.End
            )

            // amountMonthly is inserted into the per-month string resource as its format argument.
            Text(
                text = stringResource(id = R.string.premium_price_per_month, product.amountMonthly),
                modifier = Modifier,
                fontSize = 14.sp,
                style = MaterialTheme.typography.paragraph,
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Lists offers, a subscribe button and a restore button; the caller owns the selected period and
 * the expanded flag.
 */
@Composable
fun ProductOffers(
    products: List<ProductView>,
    expanded: Boolean,
    allProductsHidden: Boolean,
    selected: BillingPeriod,
    modifier: Modifier = Modifier,
    onPeriodSelected: (BillingPeriod) -> Unit = {},
    onRestore: () -> Unit = {},
    onSubscribe: (BillingPeriod) -> Unit = {}
) {
    Column(
        modifier = modifier.padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each product is visible when the list is expanded or when hidden() returns false; when
        // collapsed, hidden products animate out.
        products.forEach { product ->
            AnimatedVisibility(
                visible = expanded || !product.hidden()
            ) {
                ProductItem(
                    product = product,
                    selected = selected == product.type,
                    onClick = remember(onPeriodSelected, product) {
                        { onPeriodSelected(product.type) }
                    }
                )
            }
        }

        TextButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = stringResource(R.string.premium_subscribe),
            onClick = remember(onSubscribe, selected) {
                { onSubscribe(selected) }
            }
        )

        // Restore shows only while the list is collapsed and at least one product is not hidden.
        AnimatedVisibility(visible = !expanded && !allProductsHidden) {
            SurgeTextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                text = stringResource(R.string.premium_restore),
                onClick = onRestore
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
