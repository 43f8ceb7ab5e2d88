/*
 * Renders the confirmation screen shown after a recovery email is sent: a top bar with back
 * navigation above a padded column holding an illustration, a title, a message that includes the
 * email address, and a full-width login button. All data and actions come in as parameters, so the
 * screen keeps no state of its own.
 */
package app.onboarding.facebook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.SimpleTopBar
import app.ui.components.TextButton
import app.theme2.paragraph
import app.theme2.textColorSecondary
import com.mirelix.lavendr.R

@Composable
fun showDone(
    email: String,
    onBackClick: () -> Unit,
    onLoginClick: () -> Unit,
) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SimpleTopBar(onBack = onBackClick)
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) lets the illustration take whatever height the column has left after the
            // two texts and the button, and ContentScale.Inside only shrinks the drawable to fit,
            // never enlarges it.
            Image(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentScale = ContentScale.Inside,
                painter = painterResource(id = R.drawable.m0),
                contentDescription = null
            )

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
                text = stringResource(id = R.string.s6)
            )

            // The email is passed as a format argument to the string resource; the chained padding
            // adds 60dp below the text to separate it from the button, on top of the column's own
            // 16dp.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .padding(bottom = 60.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.paragraph,
                color = MaterialTheme.colors.textColorSecondary,
                text = stringResource(id = R.string.r6, email),
            )

            TextButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onLoginClick,
                text = stringResource(id = R.string.K6)
            )
        }
    }
}
