/*
 * A reusable composable lambda for animated onboarding content. When composed, it clears keyboard
 * focus and then shows the loading state over the theme background, filling all the space it is
 * given.
 */
package ui.onboarding.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import app.richtext.SurgeLogoLoadingState

object ComposableSingletons {

    /**
     * clearFocus sits directly in the composable body, so it runs each time this content composes
     * or recomposes, not just once.
     */
    val onboardingGuideLambda: @Composable AnimatedVisibilityScope.() -> Unit =
        { // this: AnimatedVisibilityScope

            val focusManager = LocalFocusManager.current
            focusManager.clearFocus()

            SurgeLogoLoadingState(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = MaterialTheme.colors.background
                    ),
            )
        }
}
