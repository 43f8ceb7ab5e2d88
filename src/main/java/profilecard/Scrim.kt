/*
 * Draws a full-width vertical gradient scrim tinted by a PhotoReaction, and chooses that reaction
 * for a swiping profile. resolveScrimStyle maps blur state and the profile's received relation to
 * a reaction. Scrim turns the reaction into four colour stops running from transparent at the top
 * to the tint at the bottom.
 */
package profilecard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import app.model.swiping.SwipingProfile
import app.theme2.colorCtaBackground
import com.mirelix.lavendr.R

@Composable
fun Scrim(modifier: Modifier = Modifier,
          reaction: PhotoReaction = PhotoReaction.Neutral) {

    // Like and LorleZo end at 0.6 alpha of their colour, while Neutral ends with two stops of the
    // CTA background colour at its own alpha.
    val gradientColors = when (reaction) {
        PhotoReaction.Like -> {
            listOf(
                    Color.Transparent,
                    colorResource(R.color.like).copy(alpha = 0.02f),
                    colorResource(R.color.like).copy(alpha = 0.4f),
                    colorResource(R.color.like).copy(alpha = 0.6f),
            )
        }

        PhotoReaction.LorleZo -> {
            listOf(
                    Color.Transparent,
                    colorResource(R.color.power_message).copy(alpha = 0.02f),
                    colorResource(R.color.power_message).copy(alpha = 0.4f),
                    colorResource(R.color.power_message).copy(alpha = 0.6f),
            )
        }

        PhotoReaction.Neutral -> {
            listOf(
                    Color.Transparent,
                    MaterialTheme.colors.colorCtaBackground.copy(alpha = 0.02f),
                    MaterialTheme.colors.colorCtaBackground,
                    MaterialTheme.colors.colorCtaBackground,
            )
        }
    }

    // No height is set here, so the caller's modifier must give the box its height.
    Box(
            modifier =
            modifier.background(
                    brush = Brush.verticalGradient(gradientColors)
            ).fillMaxWidth()
    )
}

// Blurred profiles always get the neutral scrim; a power message wins over a like.
fun resolveScrimStyle(profile: SwipingProfile, useLikeButton: Boolean, isBlurred: Boolean): PhotoReaction =
        when {
            isBlurred -> PhotoReaction.Neutral
            // A null receivedRelation fails both checks and falls through to Neutral.
            profile.receivedRelation?.powermessaged == true -> PhotoReaction.LorleZo
            // A like tints the scrim only when useLikeButton is true; otherwise it gives Neutral.
            profile.receivedRelation?.liked == true && useLikeButton -> PhotoReaction.Like
            else -> PhotoReaction.Neutral
        }
