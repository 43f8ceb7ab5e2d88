/*
 * Renders the swiping screen inside a full-size themed Surface, feeding SwipingScreen the current
 * collected state, the fragment's view model and a method reference for each user action.
 */
package swiping

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/**
 * Surface composable for the swiping screen
 */
private class SwipingSurface(
    private val fragment: SwipingFragment,
    private val state: State<CollectState>,
) {
    /**
     * Reading state.value during composition subscribes this call to the State, so a new value
     * recomposes the screen.
     */
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.background
        ) {
            // Arguments are positional, so their order must match SwipingScreen's parameter list.
            SwipingScreen(
                state.value,
                fragment::toRefillPlan,
                fragment::toProfile,
                fragment::onSwiped,
                fragment::showFilters,
                fragment::enableLocation,
                fragment::toPremium,
                fragment::navigateToPhoto,
                fragment::reloadData,
                fragment::adjustProximityPosition,
                fragment::onStackAppeared,
                fragment::navigateToPurchaseScreen,
                fragment::refillPlanForEmptyStack,
                fragment::refillPlanForDisabledRewindAction,
                fragment.viewModel,
            )
        }
    }
}
