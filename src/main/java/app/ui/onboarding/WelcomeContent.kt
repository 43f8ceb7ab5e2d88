/*
 * Builds a welcome screen with a full-size video played by the given ExoPlayer, a centred image
 * over it, and a bottom column of a Facebook button, a sign-up/login row and a terms/privacy line.
 * None of the composables keeps state. Every user action leaves through the callback lambdas, and
 * WelcomeContent only passes each one to the child that fires it.
 */
package app.ui.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import app.theme2.buttonText
import app.theme2.paragraph
import app.ui.components.FacebookButton
import app.ui.components.TextButton
import app.ui.components.VideoView

import com.google.android.exoplayer2.ExoPlayer
import com.mirelix.lavendr.R

/**
 * Dumb composables
 */
@Composable
fun FacebookLoginButton(onFacebookClick: () -> Unit) {
    FacebookButton(
        text = stringResource(R.string.x),
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        onClick = onFacebookClick
    )
}

@Composable
fun SignUpLoginButtons(onLoginClick: () -> Unit, onSignUpClick: () -> Unit) {
    // Each child uses weight(1f, false), so it may take up to an equal third of the width but is
    // not stretched to fill it. This keeps the row centred.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            text = stringResource(R.string.Lc),
            modifier = Modifier
                .weight(1f, false),
            textColor = Color.White,
            onClick = onSignUpClick
        )
        // The middle text has no click handler. It only sits between the two text buttons as a
        // separator.
        Text(
            text = stringResource(R.string.Jc),
            style = MaterialTheme.typography.buttonText.copy(
                color = colorResource(R.color.S)
            ),
            modifier = Modifier.weight(1f, false)
        )
        TextButton(
            text = stringResource(R.string.E),
            modifier = Modifier
                .weight(1f, false),
            textColor = Color.White,
            onClick = onLoginClick
        )
    }
}

@Composable
fun TermsPrivacyText(onPrivacyClick: () -> Unit, onTermsClick: () -> Unit) {
    val annotatedString = stringResource(R.string.K3).run {
        val separatorIndexes = ArrayList<Int>()
        // Inside this builder, `length` is the builder's current length, not the raw string's.
        // Recorded offsets therefore point into the built text, which no longer contains the
        // underscores.
        val stringBuilder = buildAnnotatedString {
            // Iterate over splits and add to stringBuilder; odd parts are highlighted links
            split("_").forEachIndexed { index, s ->
                if (index % 2 != 0) {
                    // Each odd piece adds its start and end offset. For "Accept _Terms_ and
                    // _Privacy_", the split gives "Accept ", "Terms", " and ", "Privacy", "",
                    // which records 7, 12, 17 and 24.
                    separatorIndexes.add(length)
                    withStyle(SpanStyle(color = colorResource(R.color.c))) {
                        append(s)
                    }
                    separatorIndexes.add(length)
                } else {
                    append(s)
                }
            }
        }
        // The text and its offsets are paired so the click handler can map a character position
        // back to a link.
        Pair(stringBuilder, separatorIndexes)
    }

    val annotated = annotatedString.first

    ClickableText(
        text = annotated,
        style = MaterialTheme.typography.paragraph.copy(
            color = colorResource(R.color.R),
            textAlign = TextAlign.Center
        ),
        modifier = Modifier.padding(horizontal = 24.dp,
            vertical = 32.dp
        ),
        onClick = {
            if (it in annotatedString.second[0]..annotatedString.second[1]) {
                onTermsClick()
            }

            if (it in annotatedString.second[2]..annotatedString.second[3]) {
                onPrivacyClick()
            }
        }
    )
}

/**
 * Stateless invocation compositable
 */
@Composable
fun WelcomeContent(
    exoPlayer: ExoPlayer,
    onLoginClick: () -> Unit,
    onSignUpClick: () -> Unit,
    onFacebookClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onTermsClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Box draws its children in order, so the video is added first to sit behind the image and
        // the button column.
        VideoView(exoPlayer = exoPlayer, modifier = Modifier.fillMaxSize())
        Image(
            painter = painterResource(R.drawable.M4), contentDescription = stringResource(R.string.d1),
            modifier = Modifier
                .align(Alignment.Center)
        )

        // The column is anchored to the bottom centre and stacks its three children in call order.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FacebookLoginButton(onFacebookClick = onFacebookClick)
            SignUpLoginButtons(onLoginClick = onLoginClick, onSignUpClick = onSignUpClick)
            TermsPrivacyText(onPrivacyClick = onPrivacyClick, onTermsClick = onTermsClick)
        }
    }
}
