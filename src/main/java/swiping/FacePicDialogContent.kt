package swiping

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mirelix.lavendr.R

/**
 * The image comes from a shared singleton instead of a parameter, so every caller shows the same
 * picture.
 */
@Composable
fun BottomFacePicDialogContent(positiveButtonAction: () -> Unit,
                               dismiss: () -> Unit) {
    val title = stringResource(R.string.n6)
    val message = stringResource(R.string.l6)
    val positiveButtonText = stringResource(R.string.m6)
    val negativeButtonText = stringResource(R.string.B)

    // Title, message and button texts are positional after the named image, so their order must
    // match BottomDialog's parameters.
    BottomDialog(positiveButtonAction = positiveButtonAction,
            image = FacePicDialogSingletons.facePicDialogContent,
            title,
            message,
            positiveButtonText,
            negativeButtonText,
            dismiss)
}
