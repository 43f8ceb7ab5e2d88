/*
 * Draws the chat screen's match card, with a title, a relative timestamp, a tappable round avatar,
 * a body text and a button. ChatMatchView stacks the helper composables and passes each one pieces
 * of the MatchMessage. The message's SwipeOrigin picks the title text and size, the body text
 * resource, and whether the avatar gets a gradient ring and a corner badge. Both click callbacks
 * are passed straight through, and no state is kept between recompositions.
 */
package chat

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.binding.formatRelativeTime
import app.richtext.boldText
import app.theme2.notesBold
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.components.SurgeOutlinedButton

import coil.compose.rememberAsyncImagePainter

import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.view.MatchMessage

@Composable
fun ChatMatchView(
    matchMessage: MatchMessage,
    otherUserName: String,
    otherProfileUrl: String,
    onPhrasesInputClick: () -> Unit,
    onShowProfileClick: () -> Unit
) {
    // Read once here because formatRelativeTime needs an Android Context to build the timestamp.
    val context = LocalContext.current

    // The outer column fills the screen and centers the card vertically. The inner column adds
    // 36dp side margins and centers every child horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MatchMessageTitle(
                otherUserName = otherUserName,
                swipeOrigin = matchMessage.swipeOrigin
            )

            Text(
                text = formatRelativeTime(context, matchMessage.sentDate).uppercase(),
                color = colorResource(id = R.color.r),
                style = MaterialTheme.typography.notesBold
            )

            Spacer(modifier = Modifier.height(20.dp))

            // The screen background colour is passed in so the badge's thin outline blends with
            // whatever is behind it.
            MatchMessageAvatar(
                name = otherUserName,
                url = otherProfileUrl,
                color = MaterialTheme.colors.background,
                iconRes = matchMessage.swipeOrigin.endDrawable,
                onClick = onShowProfileClick
            )

            Spacer(modifier = Modifier.height(20.dp))

            MatchMessageBody(matchMessage = matchMessage)

            Spacer(modifier = Modifier.height(24.dp))

            SurgeOutlinedButton(
                text = stringResource(id = R.string.r2),
                onClick = onPhrasesInputClick
            )
        }
    }
}

@Composable
fun MatchMessageTitle(otherUserName: String, swipeOrigin: SwipeOrigin) {
    // A null textRes falls back to the default title in the larger h1 style. An origin-specific
    // title uses h2 instead. Both formats take the other user's name as their argument.
    if (swipeOrigin.textRes == null) {
        Text(
            text = stringResource(id = R.string.m1, otherUserName),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
    } else {
        Text(
            text = stringResource(id = swipeOrigin.textRes, otherUserName),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )
    }
}

@Composable
fun MatchMessageBody(matchMessage: MatchMessage) {
    // An origin-specific matchTextRes always wins, and the index lookup below runs only when it is
    // null.
    val textRes = matchMessage.swipeOrigin.matchTextRes ?: run {
        val context = LocalContext.current

        // Match texts are looked up by their index among the string resources
        if (matchMessage.textIndex in 1 until 16) {
            // The resource name is built from the index, so textIndex 7 looks up "LBL_MATCH_KEY7"
            // in the app's own package. The range 1 until 16 accepts 1 through 15, and 0 or 16
            // goes to the fixed fallback below.
            context.resources.getIdentifier("LBL_MATCH_KEY${matchMessage.textIndex}", "string", context.packageName)
        } else {
            R.string.l1
        }
    }

    Text(
        text = stringResource(id = textRes).boldText(),
        color = MaterialTheme.colors.textColorSecondary,
        textAlign = TextAlign.Center,
        lineHeight = 23.sp,
        style = MaterialTheme.typography.paragraph
    )
}

/**
 * The Box lets the optional badge sit on top of the circular photo. The photo is loaded
 * asynchronously, and the placeholder shows until the url resolves. The url is nullable and goes
 * to the loader as is.
 */
@Composable
fun MatchMessageAvatar(
    name: String?,
    url: String?,
    color: Color,
    @DrawableRes iconRes: Int?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order sets the size. When iconRes is set, the border is drawn on the outer edge
        // and the 8dp padding sits inside it, so the 140dp clipped photo ends up 156dp across with
        // a 4dp gap under the ring. Without an icon the photo is exactly 140dp. Because clickable
        // comes after clip, its ripple is drawn inside the circle.
        Image(
            painter = rememberAsyncImagePainter(
                model = url,
                placeholder = painterResource(id = R.drawable.o3),
                contentScale = ContentScale.Crop
            ),
            contentDescription = stringResource(id = R.string.ec),
            modifier = Modifier
                .then(
                    if (iconRes != null)
                        Modifier
                            .border(
                                width = 4.dp,
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        colorResource(R.color.z),
                                        colorResource(R.color.A)
                                    )
                                ),
                                shape = CircleShape
                            )
                            .padding(8.dp)
                    else Modifier
                )
                .clip(CircleShape)
                .size(140.dp)
                .clickable(
                    onClick = onClick
                ),
            contentScale = ContentScale.Crop
        )

        // The badge is drawn after the photo, so it appears above it in the Box. It is pinned 4dp
        // in from the top-left corner, over the ring. Its content description is the user's name,
        // and no description is set when the name is null.
        if (iconRes != null) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = name,
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.TopStart)
                    .offset(x = 4.dp, y = 4.dp)
                    .border(1.dp, color, CircleShape)
            )
        }
    }
}
