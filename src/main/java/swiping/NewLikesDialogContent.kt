/*
 * Lays out the body of a new-likes prompt as a centered column: an avatar built from the NewLikes
 * data, a pluralized count headline, a secondary line of text, and two full-width buttons. It
 * holds no state of its own. Every visual choice comes from newLikes, and the two buttons only
 * forward clicks to the caller's onShowNewLikesClick and onDismiss lambdas, so closing the dialog
 * or navigating is left to the caller.
 */
package swiping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.avatar.Avatar
import app.avatar.LikesBadgeStyle
import app.theme2.paragraph
import app.theme2.textColorSecondary
import app.ui.components.SurgeTextButton
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.NewLikes

@Composable
fun NewLikesDialogContent(
    onShowNewLikesClick: () -> Unit,
    onDismiss: () -> Unit,
    newLikes: NewLikes
) {
    // Padding comes before background in the modifier chain, so the surface color fills only the
    // area inside the 30dp side insets, not the insets themselves.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp)
            .background(MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(16.dp))
        Box(contentAlignment = Alignment.Center) {
            // The photo is blurred only for non-premium users.
            Avatar(
                name = newLikes.name ?: "",
                fallbackUrl = newLikes.largePhotoUrl ?: "",
                borderColor = colorResource(R.color.v),
                badgeBorderColor = MaterialTheme.colors.surface,
                modifier = if (newLikes.premium) Modifier else Modifier.blur(16.dp),
                badgeIconRes = R.raw.B,
                badgeStyle = LikesBadgeStyle.WhoLikesMeLarge
            )
        }
        // The count is passed twice: first to pick the plural form, then as the format argument.
        // With 3 new likes, the form for 3 is chosen and 3 is substituted, and the whole string is
        // then uppercased.
        Text(
            text = pluralStringResource(
                R.plurals.b,
                newLikes.newLikesCount,
                newLikes.newLikesCount
            ).uppercase(),
            fontSize = 32.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        Text(
            text = stringResource(R.string.t8),
            style = MaterialTheme.typography.paragraph,
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colors.textColorSecondary
        )
        Spacer(Modifier.height(24.dp))
        // The primary action uses the theme's primary color as its background, while the dismiss
        // button below keeps the default text-button colors.
        SurgeTextButton(
            text = stringResource(R.string.s8),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = MaterialTheme.colors.primary
            ),
            onClick = onShowNewLikesClick
        )
        Spacer(Modifier.height(8.dp))
        SurgeTextButton(
            text = stringResource(R.string.B),
            modifier = Modifier.fillMaxWidth(),
            onClick = { onDismiss() }
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}
