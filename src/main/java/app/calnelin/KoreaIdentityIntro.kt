/*
 * Shows an intro screen for identity verification: an image above a title, a description, a
 * support link and a verify button, all in one full-screen column. The screen holds no state of
 * its own. Both callbacks go straight to the link and the button, so the caller decides what
 * verifying or contacting support does.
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

@Composable
fun KoreaIdentityIntro(
    onVerify: () -> Unit,
    contactSupport: () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // weight(1f) gives the image all the height left once the other children are measured, so
        // the text and buttons stay pinned to the bottom edge while the image is centred in the
        // space above. The title string is also used as the image's accessibility description.
        Image(
            painter = painterResource(id = R.drawable.korea_identity_intro),
            contentDescription = stringResource(id = R.string.korea_identity_intro_title),
            modifier = Modifier
                .wrapContentSize()
                .weight(1f)
                .align(
                    Alignment.CenterHorizontally
                ),
        )

        Text(
            text = stringResource(R.string.korea_identity_intro_title),
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )

        Text(
            text = stringResource(R.string.korea_identity_intro_description),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.paragraph
        )

        // Receives contactSupport as its tap action; unlike the texts around it, no padding
        // modifier is passed here.
        TextWithAction(
            text = stringResource(R.string.korea_identity_contact_support),
            style = MaterialTheme.typography.paragraph,
            action = contactSupport,
        )

        // Padding on an empty Spacer applies to both opposite sides, so 32.dp produces a 64.dp gap
        // between the support link and the verify button.
        Spacer(modifier = Modifier.padding(32.dp))

        TextButton(
            text = stringResource(R.string.korea_identity_verify),
            modifier = Modifier.padding(16.dp),
            icon = R.drawable.ic_korea_identity_verify,
            onClick = onVerify
        )

    }

}
