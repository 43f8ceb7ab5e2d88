package chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

/**
 * The chat's media sources: camera, video recording (when sending videos is on) and the library,
 * under a switch that sends the choice as a snap.
 */
@Composable
fun MediaSourcePicker(
    isVideoEnabled: Boolean,
    onTakePhoto: () -> Unit,
    onRecordVideo: () -> Unit,
    onLibrary: () -> Unit,
    state: ChatInputMediaState,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.chat_media_snap), Modifier.weight(1f))
            Switch(checked = state.getCurrentValue(), onCheckedChange = { state.setCurrentValue(it) })
        }
        TextButton(onClick = onTakePhoto) { Text(stringResource(R.string.J)) }
        if (isVideoEnabled) {
            TextButton(onClick = onRecordVideo) { Text(stringResource(R.string.R)) }
        }
        TextButton(onClick = onLibrary) { Text(stringResource(R.string.U1)) }
    }
}
