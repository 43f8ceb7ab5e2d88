/*
 * Builds the voice-message recording panel from a single VoiceRecorderViewState and forwards every
 * user action to the caller's callbacks, keeping no state of its own. A header row shows a close
 * icon and the formatted duration. Below it, a waveform draws the recorded amplitudes and playback
 * progress. A control row holds restart, a central button whose icon follows the SendState, and a
 * send button that first halts a running recording or preview through startStop before calling
 * onSendClick.
 */
package chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.mirelix.lavendr.R

import app.ext.formatDuration
import app.model2.SendState
import app.choice.state.WaveformSlider

/**
 * Stateless: the panel changes only when the caller passes a new viewState, so each callback must
 * lead to an updated state for the icons and waveform to change.
 */
@Composable
fun VoiceRecording(
    viewState: VoiceRecorderViewState,
    onCloseClick: () -> Unit,
    startStop: () -> Unit,
    onSendClick: () -> Unit,
    onRestart: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box lays the close icon (pinned to the start) and the duration text (centered) over
        // the same full-width row, so the duration stays centered regardless of the icon's width.
        Box(modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart) {
            Icon(painterResource(id = R.drawable.baseline_close),
                contentDescription = stringResource(id = R.string.Media_setup_close),
                modifier = Modifier
                    .padding(16.dp)
                    .align(alignment = Alignment.CenterStart)
                    .clickable { onCloseClick() })
            Text(
                formatDuration(viewState.duration),
                modifier = Modifier
                    .padding(8.dp)
                    .align(alignment = Alignment.Center),
                style = MaterialTheme.typography.h5
            )
        }

        Row(modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // weight(1f) lets the waveform take the row's width inside the horizontal padding.
            // Progress reported back by the slider is dropped by the empty lambda, so the shown
            // position comes only from viewState.progress.
            WaveformSlider(
                modifier = Modifier.weight(1f),
                isPlaying = viewState.state == SendState.RECORD_PROGRESS,
                waveColor = SolidColor(
                    when(viewState.state) {
                        // In preview or send-ready with progress above zero, the unplayed wave
                        // uses dark_and against the primary played part, e.g. SEND_READY at 0.4.
                        // At zero, or while recording, both colors are primary and look the same.
                        SendState.PREVIEW_PROGRESS,
                        SendState.SEND_READY -> if (viewState.progress > 0f) colorResource(R.color.dark_and) else MaterialTheme.colors.primary
                        else -> MaterialTheme.colors.primary
                    }
                ),
                progressWaveColor = SolidColor(MaterialTheme.colors.primary),
                progress = viewState.progress.toFloat(),
                amplitudes = viewState.amplitudes,
                onProgressChange = {},
            )

        }
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(id = R.drawable.baseline_restart_alt),
                contentDescription = stringResource(id = R.string.Media_setup_re_start),
                Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .clickable { onRestart() })
            // The icon is the only visible sign of state on this button; every click goes to
            // startStop, which decides the transition.
            Image(
                painter = painterResource(
                    id = when (viewState.state) {
                        SendState.RECORD_READY -> R.drawable.play_button_outline
                        SendState.RECORD_PROGRESS -> R.drawable.pause_button_outline
                        SendState.SEND_READY -> R.drawable.send_button_outline
                        SendState.PREVIEW_PROGRESS -> R.drawable.preview_button_outline
                    }
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(24.dp)
                    .size(56.dp)
                    .clip(CircleShape)
                    .clickable { startStop() }
            )
            // Clicks are ignored in RECORD_READY because of the enabled flag.
            Image(painterResource(id = R.drawable.ic_baseline_send_24),
                contentDescription = stringResource(id = R.string.Message_input_hint_oncomposing),
                Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .clickable(enabled = viewState.state != SendState.RECORD_READY) {
                        // While recording or previewing, startStop runs once before onSendClick;
                        // in SEND_READY only onSendClick runs.
                        if (viewState.state == SendState.RECORD_PROGRESS
                            || viewState.state == SendState.PREVIEW_PROGRESS) {
                            startStop()
                        }
                        onSendClick()
                    })
        }
    }
}
