/*
 * Renders the body of an email-verification prompt as a centred column holding an image, a heading
 * in the theme's h2 style and a stack of two buttons. It keeps no state of its own. The caller
 * supplies two callbacks: the first button runs onVerifyEmail and the second runs onDismiss, so
 * what happens after a tap is decided entirely by the caller.
 */
package emailverification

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

import app.ui.components.SurgeTextButton
import app.ui.components.TextButton

@Composable
fun EmailVerificationLorleZoDialogContent(onVerifyEmail: () -> Unit, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier.padding(top = 32.dp, start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier.size(100.dp),
            painter = painterResource(id = R.drawable.j1),
            contentDescription = stringResource(id = R.string.Pd),
        )
        // Spacers of 8, 24 and 4 dp separate the image from the title, the title from the buttons,
        // and the two buttons from each other.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.U5),
            style = MaterialTheme.typography.h2,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        // This inner column aligns its children to the start instead of the centre, and only the
        // second button is given fillMaxWidth here.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextButton(
                text = stringResource(id = R.string.Pd),
                onClick = onVerifyEmail
            )
            Spacer(modifier = Modifier.height(4.dp))
            SurgeTextButton(
                text = stringResource(id = R.string.B),
                modifier = Modifier.fillMaxWidth(),
                onClick = onDismiss
            )
        }
    }
}
