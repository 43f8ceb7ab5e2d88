/*
 * Builds a vertically stacked, horizontally centred panel: an 80dp image, a centred heading, a
 * button wired to onEmailSignUp, a paragraph in the secondary text colour, and a full-width button
 * wired to onRecoverAccount. It holds no state of its own and only forwards each tap to the
 * caller's callback. All visible wording comes from string resources, so it follows the device
 * locale.
 */
package app.onboarding.facebook

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.mirelix.lavendr.R

import app.ui.components.TextButton
import app.ui.components.TextButton
import app.theme2.paragraph
import app.theme2.textColorSecondary

@Composable
fun FacebookUnavailableContent(
    onEmailSignUp: () -> Unit,
    onRecoverAccount: () -> Unit
) {
    // The two padding calls stack, so the top inset is 16 + 16 = 32dp while the other sides get
    // 16dp.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .padding(top = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.r0),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )
        Spacer(Modifier.height(16.dp))
        // The 24dp horizontal padding and centre alignment keep the wrapped heading narrower than
        // the column.
        Text(
            text = stringResource(R.string.v6),
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )
        Spacer(Modifier.height(24.dp))
        TextButton(
            stringResource(R.string.Q5),
            modifier = Modifier.padding(horizontal = 16.dp),
            icon = R.drawable.d0,
            onClick = onEmailSignUp
        )
        // This 4dp spacer plus the paragraph's 16dp top padding leaves 20dp between the button and
        // the paragraph.
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.p6),
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            color = MaterialTheme.colors.textColorSecondary,
            style = MaterialTheme.typography.paragraph
        )
        // Unlike the first button, this one fills the width and has no icon.
        TextButton(
            stringResource(R.string.q6), modifier = Modifier.fillMaxWidth(),
            onClick = onRecoverAccount
        )
    }
}
