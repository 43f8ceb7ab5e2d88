/*
 * Draws the flat top bar of the conversation list: a centered title and, pinned to the end, an
 * icon button that forwards taps to onArchiveClick. It keeps no state, so the caller alone decides
 * what the archive action does.
 */
package ui.conversations

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

@Composable
fun ConversationToolbar(onArchiveClick: () -> Unit) {
    // Zero elevation and the theme's background color let the bar blend into the screen below it.
    TopAppBar(
        backgroundColor = MaterialTheme.colors.background,
        elevation = 0.dp,
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                Text(
                    text = stringResource(id = R.string.c5),
                    style = MaterialTheme.typography.h4,
                    modifier = Modifier.align(Alignment.Center)
                )
                IconButton(
                    onClick = onArchiveClick,
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    // The drawable is drawn at 24dp and tinted with a color resource, so its color
                    // follows that resource. The content description gives the button a spoken
                    // label for accessibility.
                    Image(
                        painter = painterResource(id = R.drawable.x),
                        contentDescription = stringResource(id = R.string.pd),
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(colorResource(id = R.color.r)),
                    )
                }
            }
        }
    )
}
