/*
 * Shows a feedback prompt: a centered title above a row of six tappable emoji images, and reports
 * the chosen rating to the caller. Each button shares its interaction source with its image, so
 * the image can read the button's pressed state. While pressed, the image grows to fill the button
 * and fades to half opacity, with a bouncy spring on the size change.
 */
package app.feedback2

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.mirelix.lavendr.R

//Drawable resources of the emoji images offered as feedback ratings
private val emojiResIds = listOf(
    R.drawable.feedback_emoji_1,
    R.drawable.feedback_emoji_2,
    R.drawable.feedback_emoji_3,
    R.drawable.feedback_emoji_4,
    R.drawable.feedback_emoji_5,
    R.drawable.feedback_emoji_6
)

/**
 * The callback gets the emoji's position, counted from 1, so a tap on the third emoji sends 3.
 * With six images the values run from 1 to 6.
 */
@Composable
fun FeedbackEmojiDialogContent(
    onEmojiClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The padding is added after the caller's modifier, so it sits inside whatever size the caller
    // sets. The title and the emoji row are 24dp apart.
    Column(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title fills the full width, so TextAlign.Center centers it even though the Column
        // aligns its children to the start.
        Text(
            text = stringResource(R.string.feedback_emoji_dialog_title),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h3,
        )
        // The row is fixed at 50dp tall to match each button. SpaceBetween puts the first and last
        // emoji at the edges and spreads the gaps evenly between the rest.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //Create each emoji in a row, with interactability and known size
            emojiResIds.forEachIndexed { index, id ->
                // Init interaction source
                val interactionSource = remember { MutableInteractionSource() }
                // Emoji button; the reported rating is 1-based
                IconButton(
                    onClick = { onEmojiClick(index + 1) },
                    modifier = Modifier.size(50.dp),
                    interactionSource = interactionSource
                ) {
                    // Emoji image
                    Image(
                        painter = painterResource(id),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            //Grows while pressed
                            .size(
                                if (interactionSource.collectIsPressedAsState().value) {
                                    // When pressed, the image fills the whole 50dp button, 10dp
                                    // larger than at rest.
                                    50.dp
                                } else {
                                    // At rest, a 40dp image inside the 50dp button leaves a 5dp
                                    // margin on each side.
                                    40.dp
                                }
                            )
                            .animateContentSize(
                                animationSpec = spring(
                                    dampingRatio = 0.5f,
                                    stiffness = 1500f
                                )
                            )
                            .alpha(
                                if (interactionSource.collectIsPressedAsState().value) {
                                    // The pressed state is read again here, so the fade always
                                    // happens together with the size change.
                                    0.5f
                                } else {
                                    // At rest the image is fully opaque.
                                    1f
                                }
                            )
                    )
                }
            }
        }
    }
}
