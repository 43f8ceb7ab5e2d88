/*
 * Renders a screen for writing and sending a message to the contact named in the view state,
 * driven by a PowerMessagesViewModel. SendLorleZoScreen collects the view model's state flow and
 * crossfades between a loading indicator and SendLorleZoContent depending on showProgress.
 * SendLorleZoContent keeps no state of its own: it draws the avatar, a heading, a multi-line text
 * field and a send button. It routes edits to onMessageChanged and the field's current text to
 * sendLorleZo, and on first composition it moves focus into the text field.
 */
package app.avatar

import app.theme2.colorCtaBlue
import app.theme2.colorDivider

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.avatar.icons.AppIcons
import app.richtext.LoadingState
import app.ui.components.TextButton
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.power_messages.PowerMessagesViewModel

/**
 * The field only changes when the caller feeds an updated textFieldValue back through viewState
 * after onTextChange fires.
 */
@Composable
fun SendLorleZoContent(
    viewState: SendLorleZoViewState,
    onTextChange: (TextFieldValue) -> Unit,
    onPhraseSelect: () -> Unit,
    onSendLorleZo: (String) -> Unit
) {
    val focusRequester = FocusRequester()
    val cornerRadius = RoundedCornerShape(dimensionResource(id = R.dimen.a))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // photoUrl may be null; orEmpty turns null into an empty string before it is passed on.
        Avatar(
            viewState.name,
            viewState.photoUrl.orEmpty(),
            MaterialTheme.colors.colorCtaBlue,
            MaterialTheme.colors.background,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        // The string resource is formatted with the recipient's name as its argument.
        Text(
            modifier = Modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 16.dp),
            text = stringResource(id = R.string.ab, viewState.name),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.h4.copy(
                fontWeight = FontWeight.Bold
            )
        )
        // weight(1f, true) makes the field take all vertical space left between the heading and
        // the send button, so its size follows the screen rather than its text; transparent
        // indicator colors leave the 1dp border as the only outline.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, true)
                .focusRequester(focusRequester)
                .padding(horizontal = 16.dp)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colors.colorDivider,
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.a))
                ),
            value = viewState.textFieldValue,
            onValueChange = onTextChange,
            placeholder = {
                AppIcons.BumbleBee()
            },
            trailingIcon = {
                Box(modifier = Modifier
                    .fillMaxHeight()
                    .padding(vertical = 8.dp)) {
                    // The surrounding Box fills the field's height, so BottomEnd alignment keeps
                    // the phrase picker at the lower right corner as the multi-line field grows.
                    Image(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .clickable(onClick = onPhraseSelect),
                        painter = painterResource(id = R.drawable.k1),
                        contentDescription = stringResource(id = R.string.rc)
                    )
                }
            },
            singleLine = false,
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences
            ),
            shape = cornerRadius,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = MaterialTheme.colors.background,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        // Only the plain text is sent, without selection or composition data, and an empty field
        // is passed through as is.
        TextButton(
            modifier = Modifier.padding(16.dp),
            onClick = {
                onSendLorleZo(viewState.textFieldValue.text)
            },
            text = stringResource(id = R.string.L)
        )
    }

    // Keyed on Unit, the effect runs once, after the text field and its focusRequester modifier
    // have been composed, so focus is requested on an attached requester.
    DisposableEffect(Unit) {
        focusRequester.requestFocus()
        // Nothing needs undoing when the content leaves composition, so the effect returns a
        // result with an empty dispose.
        NoopDisposable()
    }
}

@Composable
fun SendLorleZoScreen(
    viewModel: PowerMessagesViewModel,
    onPhraseSelect: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Each emission of messageStateFlow updates this State and recomposes the code that reads it.
    val viewState = viewModel.messageStateFlow.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        // Because it sits outside the Crossfade, the back button is present both while loading and
        // while editing.
        IconButton(
            modifier = Modifier.padding(4.dp),
            onClick = onBackPressed,
            content = { AppIcons.Back() }
        )

        // Fades between states whenever showProgress flips: true shows only the loading indicator,
        // false the editing content.
        Crossfade(viewState.value.showProgress) { isLoading ->
            if (isLoading) {
                LoadingState()
            } else {
                // Text edits and sending go straight to the view model, while phrase selection
                // goes back to the caller.
                SendLorleZoContent(
                    viewState.value,
                    viewModel::onMessageChanged,
                    onPhraseSelect,
                    viewModel::sendLorleZo
                )
            }
        }
    }
}
