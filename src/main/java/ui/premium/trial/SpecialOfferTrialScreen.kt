/*
 * Renders a special-offer trial screen by collecting the view model's state flow. A top bar with
 * only a back action sits above a crossfade, which picks the content, error or loading view from
 * the load state. The Finish state also calls onFinish during composition.
 */
package ui.premium.trial

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.richtext.ErrorState
import app.richtext.LoadingState

@Composable
fun SpecialOfferTrialScreen(
    viewModel: SpecialOfferTrialViewModel,
    onBackPressed: () -> Unit,
    onSubscribeClick: () -> Unit,
    onRetry: () -> Unit,
    onFinish: () -> Unit
) {
    val state = viewModel.state.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBarWithImage(
            imageRes = null,
            onBackPressed = onBackPressed,
        )
        // onFinish is called straight from composition, so it runs again on every recomposition
        // while the state stays Finish, not just once.
        when (state.requireState().state) {
            LoadState2.Finish -> onFinish()
            else             -> {}
        }
        // The crossfade is keyed only on the load-state value, so updates that stay in Data reach
        // SpecialOfferTrialContent through the live state read without a new fade.
        Crossfade(targetState = state.requireState().state) {
            when (it) {
                LoadState2.Data   -> SpecialOfferTrialContent(state.requireState(), onSubscribeClick)
                LoadState2.Error  -> ErrorState(onRetry = { onRetry() })
                // Finish draws the same view as Loading.
                LoadState2.Finish, LoadState2.Loading -> LoadingState()
                else             -> {}
            }
        }
    }
}

/**
 * Both bar buttons call onBackPressed and have empty content. A non-null imageRes is drawn centred
 * in the Box over the bar.
 */
@Composable
fun TopAppBarWithImage(imageRes: Int?, onBackPressed: () -> Unit) {
    Box(contentAlignment = Alignment.TopStart) {
        TopAppBar(
            title = { },
            navigationIcon = {
                IconButton(onClick = onBackPressed) {}
            },
            actions = {
                TextButton(onClick = onBackPressed) {}
            },
            backgroundColor = MaterialTheme.colors.background,
            elevation = 0.dp
        )
        if (imageRes != null)
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center)
            )
    }
}

/**
 * Reading value here during composition subscribes the calling composable to later state changes.
 */
private fun State<SpecialOfferTrialViewState>.requireState() = value
