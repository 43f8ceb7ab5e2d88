/*
 * Builds a consent screen from two composables. DataConsentScreen connects the view model: its top
 * icon button calls finish directly, and DataConsentContent gets a callback that records consent
 * and then finishes, plus seeMoreClick passed through unchanged. DataConsentContent holds no state
 * and sees only these two callbacks, so it can be shown without a view model.
 */
package ui.myprofile.consent

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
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
import app.theme2.textColorSecondary
import app.ui.components.SurgeTextButton
import app.ui.components.TextButton
import com.mirelix.lavendr.R

@Composable
fun DataConsentScreen(
    viewModel: DataConsentViewModel,
    finish: () -> Unit,
    seeMoreClick: () -> Unit,
) {
    Column {
        // Leaves the screen without calling acceptConsent, so dismissing here records nothing.
        IconButton(
            onClick = { finish() },
            modifier = Modifier.padding(4.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.R0),
                contentDescription = stringResource(id = R.string.R3)
            )
        }
        // The accept path calls acceptConsent before finish, so the choice is stored in the view
        // model and preferences before the screen is left.
        DataConsentContent(
            sendConsentClick = {
                viewModel.acceptConsent()
                finish()
            },
            seeMoreClick = seeMoreClick
        )
    }
}

@Composable
fun DataConsentContent(
    sendConsentClick: () -> Unit,
    seeMoreClick: () -> Unit,
) {
    // BoxWithConstraints supplies the maxHeight read below; for example, a 380.dp-tall slot hides
    // the image and a 600.dp one shows it.
    BoxWithConstraints {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this column all the height left after the two buttons, which keeps
            // the buttons at the bottom and centres the image and texts in the rest.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The illustration is only shown when there is enough vertical room
                if (this@BoxWithConstraints.maxHeight > 400.dp) {
                    Image(
                        painter = painterResource(id = R.drawable.K0),
                        contentDescription = null,
                        modifier = Modifier.padding(vertical = 32.dp)
                    )
                }

                Text(
                    text = stringResource(id = R.string.m5),
                    modifier = Modifier.padding(horizontal = 32.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h1
                )
                // The secondary colour and paragraph style come from app theme extensions on
                // MaterialTheme.
                Text(
                    text = stringResource(id = R.string.k5),
                    modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
                    color = MaterialTheme.colors.textColorSecondary,
                    style = MaterialTheme.typography.paragraph
                )
            }
            TextButton(
                text = stringResource(id = R.string.j5),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                onClick = { sendConsentClick() }
            )
            // Only forwards to seeMoreClick; consent stays unchanged on this path.
            SurgeTextButton(
                text = stringResource(id = R.string.l5),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                onClick = { seeMoreClick() }
            )
        }
    }
}
