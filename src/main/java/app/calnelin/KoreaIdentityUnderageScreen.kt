/*
 * Shows a full-screen notice for users that verification finds underage. The column stacks, from
 * the bottom edge, an illustration, a title, a description, a support link and a close button.
 * Both callbacks are passed through unchanged: contactSupport goes to the link and onClose to the
 * close button, so the caller decides what each one does.
 */
package app.calnelin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.ui.components.TextButton
import app.ui.components.TextWithAction
import com.mirelix.lavendr.R

object KoreaIdentityUnderageScreen {
    @Composable
    fun showUnderageScreen(contactSupport: () -> Unit, onClose: () -> Unit) {
        Column(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weight of 1f gives the image all the vertical space the items below leave free.
            // Together with Arrangement.Bottom, this keeps the text and buttons pinned to the
            // bottom edge. The title string doubles as the content description, so screen readers
            // announce the heading.
            Image(
                painter = painterResource(R.drawable.img_korea_identity_underage),
                contentDescription = stringResource(R.string.korea_identity_underage_title),
                modifier = Modifier
                    .wrapContentSize()
                    .weight(1f)
                    .align(Alignment.CenterHorizontally)
            )
            // Only the title is centred; the description below keeps the default start alignment.
            Text(
                text = stringResource(R.string.korea_identity_underage_title),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.h1,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.korea_identity_underage_description),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.paragraph
            )
            TextWithAction(
                text = stringResource(R.string.korea_identity_underage_contact_support),
                style = MaterialTheme.typography.paragraph,
                action = contactSupport
            )
            // The Spacer has no size of its own. Padding of 32dp on each side makes it a 64dp gap
            // above the close button.
            Spacer(modifier = Modifier.padding(32.dp))
            TextButton(
                text = stringResource(R.string.korea_identity_underage_close),
                modifier = Modifier.padding(16.dp),
                icon = R.drawable.ic_close,
                onClick = onClose
            )
        }
    }
}
