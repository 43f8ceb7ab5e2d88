/*
 * Shows the discovery swipe screen, picking one view from the location flag and the current
 * ProfilesState. It passes card, filter, premium and rewind actions either to the caller's lambdas
 * or to DiscoverViewModel. One swiping stack state is remembered before any branch, so the rewind
 * effects at the end reach the same stack whatever view is on screen. Side effects run in
 * LaunchedEffect blocks, each re-running only when its key changes.
 */
package swiping

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.richtext.ErrorState
import app.richtext.LocationError
import app.richtext.NetworkOfflineError
import app.model.swiping.SwipingProfile
import app.swiping.CardItem
import app.swiping.SwipeEvent
import app.swiping.SwipingStackState
import app.swiping.rememberSwipingStackState
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun SwipingScreen(
    viewState: MainSwipingViewState,
    onProfileClick: (SwipingProfile, Int, SwipingStackState) -> Unit,
    onLorleZoClick: (SwipingProfile) -> Unit,
    onSwiped: (CardItem, SwipeEvent) -> Unit,
    onFiltersClick: () -> Unit,
    onEnableLocationClick: () -> Unit,
    goPremium: () -> Unit,
    onUploadPhotoClick: () -> Unit,
    reloadData: () -> Unit,
    onRadiusAdjusted: (Int) -> Unit,
    onStackAppeared: () -> Unit,
    onRemoveAdsClick: () -> Unit,
    onEmptyStack: () -> Unit,
    onRewindDisabled: () -> Unit,
    viewModel: DiscoverViewModel = koinViewModel(),
) {
    // Created outside the branches so the stack survives recomposition and the rewind effects
    // below can always reach it.
    val stackState = rememberSwipingStackState()
    if (!viewState.locationObtained) {
        LocationError(
            onEnableClick = { onEnableLocationClick() }
        )
    } else {
        // Keyed on the flag itself, so reloadData runs when the flag turns true, not again while
        // it stays true.
        LaunchedEffect(viewState.reloadData) {
            if (viewState.reloadData) {
                reloadData()
            }
        }
        when (val screenState = viewState.screenState) {
            is ProfilesState.Error -> {
                ErrorState(onRetry = reloadData)
            }

            ProfilesState.Loading -> {
                SurgeSwipingLoadingState(
                    imageUrl = viewState.profilePhotoUrl,
                    useAlternateAnimation = false,
                )
            }

            ProfilesState.Done -> {
                NoProfilePhotoState(
                    onUploadPhotoClick = onUploadPhotoClick
                )
            }

            ProfilesState.Idle -> {
                NetworkOfflineError(
                    onReloadClick = reloadData
                )
            }

            is ProfilesState.ProfilesData -> {
                // A ProfilesData state with no items shows the empty view instead of an empty
                // stack.
                if (viewState.screenStateItems.isEmpty()) {
                    // Reverting the passes is premium; a free user is sent to the paywall.
                    EmptySwipingState(
                        isPrimary = viewState.premium,
                        onPrimaryClick = viewModel::revertDislikes,
                        onSecondaryClick = goPremium,
                        onSkipClick = onFiltersClick
                    )
                    // Keyed on Unit, so it runs once each time this branch enters composition, not
                    // on every recomposition.
                    LaunchedEffect(Unit) {
                        onEmptyStack()
                    }
                } else {
                    // The profile-click lambda reorders the stack's arguments (stack, profile,
                    // index) into the caller's order (profile, index, stack).
                    SwipingContent(
                        viewState = viewState,
                        swipingStackState = stackState,
                        onSwiped = onSwiped,
                        onProfileClick = { stack, profile, index -> onProfileClick(profile, index, stack) },
                        onLorleZoSent = viewModel::resetState,
                        onFiltersClick = onFiltersClick,
                        onHideTutorial = viewModel::dismissIntro,
                        onLorleZoClick = onLorleZoClick,
                        onDismissTooltip = viewModel::onTooltipDismissed,
                        onRemoveAdsClick = onRemoveAdsClick,
                        onRewindClick = viewModel::onRewindClicked,
                    )
                    // Runs when the stack first appears and again whenever radiusAdjusted takes a
                    // new value.
                    LaunchedEffect(screenState.radiusAdjusted) {
                        onRadiusAdjusted(screenState.radiusAdjusted)
                    }
                    LaunchedEffect(Unit) {
                        onStackAppeared()
                    }
                }
            }

            else -> Unit
        }
    }
    val rewindState = viewState.rewindState
    // Re-runs for each new rewindState: Disabled is reported to the caller, and Consumed calls
    // rewind on the remembered stack.
    LaunchedEffect(rewindState) {
        when (rewindState) {
            RewindState.Disabled -> onRewindDisabled()
            RewindState.Consumed -> stackState.rewind()
            else -> Unit
        }
        // Every state except NotSet is passed back through setRewindState. Before that, Forbidden
        // is handled first: with a swipesCount of 0 the likes paywall opens, and any other count
        // calls onDismissEvent.
        if (rewindState != RewindState.NotSet) {
            if (rewindState == RewindState.Forbidden) {
                if (viewState.swipesCount != 0) {
                    viewModel.onDismissEvent()
                } else {
                    viewModel.showLikesPaywall()
                }
            }
            viewModel.setRewindState(rewindState)
        }
    }
    // Rewinds the stack whenever this key changes to a non-null item. A change back to null does
    // nothing.
    LaunchedEffect(viewState.belreNoRewindItem) {
        if (viewState.belreNoRewindItem != null) {
            stackState.rewind()
        }
    }
}
