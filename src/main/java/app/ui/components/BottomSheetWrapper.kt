/*
 * Shows caller-supplied Compose content in a modal bottom sheet laid over an Activity's content
 * frame, with an optional title bar and action button above it. attachToActivity finds the frame,
 * addContentToView builds a ComposeView that hosts BottomSheetWrapper and adds it to that frame,
 * and the wrapper gets a reference to that same view. The sheet starts Hidden. The first Hidden
 * state opens it, and the next Hidden state, reached by swipe, back press or SheetController.hide,
 * removes the view. Each call adds a separate view and sheet.
 */
package app.ui.components

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.theme2.SurgeComposeTheme
import app.theme2.button
import app.theme2.buttonText
import app.theme2.toolbarTitle
import kotlinx.coroutines.launch
import logging.Logger
import java.util.Locale

private fun MutableState<Boolean>.isFlagSet() = this.value

/**
 * The flag is plain Compose state; writing it inside the effect does not restart the effect,
 * because the effect is keyed only on the sheet value.
 */
private fun MutableState<Boolean>.setFlag(value: Boolean) {
    this.value = value
}

/**
 * The caller's content receives a controller whose hide only animates the sheet closed. The view
 * is removed later by the state effect, not by hide itself.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BottomSheetWrapper(
    toolbar: BottomSheetToolbar,
    viewGroup: ViewGroup,
    composeView: ComposeView,
    isToolbarVisible: Boolean,
    content: @Composable (SheetController) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded the sheet moves only between Hidden and Expanded. It starts Hidden so
    // that the effect can open it with an animation.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val needToRemoveContent = remember { mutableStateOf(false) }
    // The controller is remembered once. It captures coroutineScope and sheetState, which are also
    // remembered, so content gets the same instance on every recomposition.
    val controller = remember {
        object : SheetController {
            override fun hide() {
                coroutineScope.launch {
                    sheetState.hide()
                }
            }

            override val state: ModalBottomSheetState = sheetState
        }
    }
    ModalBottomSheetLayout(
        sheetContent = {
            SheetHandle(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp, bottom = 4.dp)
            )
            if (isToolbarVisible) {
                Box(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The horizontal padding of 48 dp keeps the centred title clear of both edges,
                    // including the end where the action button is aligned.
                    Text(
                        text = toolbar.title,
                        style = MaterialTheme.typography.toolbarTitle,
                        modifier = Modifier
                            .padding(horizontal = 48.dp)
                    )
                    if (toolbar.actionTitle != null) {
                        TextButton(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .clip(MaterialTheme.shapes.button),
                            onClick = toolbar.action
                        ) {
                            Text(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                text = toolbar.actionTitle.uppercase(Locale.getDefault()),
                                style = MaterialTheme.typography.buttonText
                                    .copy(color = MaterialTheme.colors.onSurface),
                            )
                        }
                    }
                }
            }
            content(controller)
        },
        modifier = Modifier.background(brush = scrimGradient()),
        sheetBackgroundColor = MaterialTheme.colors.surface.copy(alpha = 0.99f),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp),
        scrimColor = Color.Transparent,
        content = {},
    )

    // Back only starts the hide animation; removing the view is left to the Hidden branch of the
    // effect below.
    BackHandler {
        coroutineScope.launch {
            sheetState.hide()
        }
    }

    // The first Hidden state opens the sheet; a later one means it was dismissed, so the view is removed.
    LaunchedEffect(sheetState.currentValue) {
        when (sheetState.currentValue) {
            ModalBottomSheetValue.Expanded, ModalBottomSheetValue.HalfExpanded -> {
                Logger.warn("Bottom sheet ${sheetState.currentValue} state")
            }
            ModalBottomSheetValue.Hidden -> {
                // The flag starts false, so on the first run the Hidden branch sets it and opens
                // the sheet. When the sheet later settles at Hidden again, the flag is true and
                // the ComposeView detaches itself.
                if (needToRemoveContent.isFlagSet()) {
                    viewGroup.removeView(composeView)
                } else {
                    needToRemoveContent.setFlag(true)
                    sheetState.show()
                }
            }
        }
    }
}

/**
 * Compose substitutes the drawn height for an infinite end offset, so the gradient runs top to
 * bottom, from fully transparent to 50% black.
 */
private fun scrimGradient() = Brush.linearGradient(
    listOf(Color.Black.copy(alpha = 0.0f), Color.Black.copy(alpha = 0.5f)),
    start = Offset(0f, 0f),
    end = Offset(0f, Float.POSITIVE_INFINITY)
)

private fun addContentToView(
    toolbar: BottomSheetToolbar,
    group: ViewGroup,
    isToolbarVisible: Boolean,
    content: @Composable (SheetController) -> Unit,
) {
    // The view is passed into the wrapper it hosts so that the wrapper can remove itself from
    // group once the sheet is dismissed.
    val view = ComposeView(group.context)
    view.setContent {
        SurgeComposeTheme {
            BottomSheetWrapper(toolbar, group, view, isToolbarVisible, content)
        }
    }
    group.addView(view)
}

fun Activity.attachToActivity(
    toolbar: BottomSheetToolbar = BottomSheetToolbar(),
    isToolbarVisible: Boolean = true,
    content: @Composable (SheetController) -> Unit,
) {
    // This is the Activity's root content frame. requireViewById throws if the view is not found,
    // so call this only after the content has been set up.
    val group = requireViewById<ViewGroup>(android.R.id.content)
    addContentToView(toolbar, group, isToolbarVisible, content)
}
