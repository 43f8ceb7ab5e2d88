package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.k_2
import com.google.android.exoplayer2.ui.b0_2

@Composable
fun VideoView(exoPlayer: k_2, modifier: Modifier = Modifier) {
    val context = LocalContext.current

    // The factory runs once per view, so the player is attached only when the view is first
    // created.
    AndroidView(
        factory = {
            b0_2(context).apply {
                // zoom resize mode
                setResizeMode(4)
                setPlayer(exoPlayer)
                // Built-in playback controls are hidden.
                setUseController(false)
            }
        }, modifier = modifier
    )
}
