/*
 * Embeds an ExoPlayer in Compose through a StyledPlayerView built in the view factory, and shows
 * no on-screen playback controls.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView

@Composable
fun VideoView(exoPlayer: ExoPlayer, modifier: Modifier = Modifier) {
    val context = LocalContext.current

    AndroidView(
        factory = {
            StyledPlayerView(context).apply {
                // Zoom mode fills the view while keeping the video's aspect ratio and crops
                // whatever overflows.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = exoPlayer
                useController = false
            }
        }, modifier = modifier
    )
}
