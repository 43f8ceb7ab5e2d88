package swiping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.textColorSecondary
import app.ui.components.SurgeTextButton
import app.ui.components.TextButton

/**
 * The reminder sheet after a swipe: the power-message picture, title, body and preview title, a
 * send button and a dismiss button.
 */
@Composable
fun SuggestLorleZoContent(
    onSendClick: () -> Unit,
    icon: @Composable () -> Unit,
    buttonTitle: String,
    dialogTitle: String,
    dialogBody: String,
    previewTitle: String,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.surface).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SuggestLorleZoDialogSingletons.getLorleZoLambda()()
        Text(dialogTitle, style = MaterialTheme.typography.h5, textAlign = TextAlign.Center)
        Text(dialogBody, modifier = Modifier.padding(top = 8.dp), textAlign = TextAlign.Center,
            color = MaterialTheme.colors.textColorSecondary)
        Text(previewTitle, modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.subtitle1)
        icon()
        TextButton(text = buttonTitle, modifier = Modifier.padding(top = 16.dp).fillMaxWidth(), onClick = onSendClick)
        SurgeTextButton(text = stringResource(android.R.string.cancel), onClick = onDismiss)
    }
}
