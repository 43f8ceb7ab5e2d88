package ui.onboarding.guide

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * A guide step that slides in from the end and out to the start, or the other way round when the
 * guide goes back.
 */
internal fun NavGraphBuilder.slidingComposable(
    route: String,
    navigateBack: Boolean,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) = composable(
    route = route,
    enterTransition = { slideInHorizontally { if (navigateBack) -it else it } },
    exitTransition = { slideOutHorizontally { if (navigateBack) it else -it } },
    content = content,
)
