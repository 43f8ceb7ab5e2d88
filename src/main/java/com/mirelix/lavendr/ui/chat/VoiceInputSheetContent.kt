/*
 * Renders the voice-recording sheet from the view model's voiceState and wires its actions to the
 * activity and the sheet. While the sheet is shown, an effect stays in composition, and its
 * disposal stops recording and resets the preview.
 */
package com.mirelix.lavendr.ui.chat

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.ui.components.SheetController
import chat.VoiceRecorderViewState
import chat.VoiceRecording

internal class VoiceInputSheetContent(
    private val activity: ChatActivity,
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun composeVoiceSheet(sheet: SheetController) {
        // Reading the collected state's value here makes the sheet recompose each time voiceState
        // emits.
        val state = readSheetState(
            activity.viewModel.voiceState.collectAsState()
        )
        VoiceRecording(
            state,
            SheetDismissLambda(sheet),
            VoiceStateAction(activity),
            SendVoiceRecordingAction(
                activity = activity,
                sheet = sheet,
            ),
            ResetPreviewAction(activity)
        )
        // Once the sheet is Hidden, this branch leaves composition and the effect is disposed. The
        // Unit key stops it from restarting while the sheet is shown.
        if (sheet.sheetState.currentValue != ModalBottomSheetValue.Hidden) {
            DisposableEffect(Unit) {
                VoiceRecordingEffect(activity).invoke(this)
            }
        }
    }

    private fun readSheetState(state: State<VoiceRecorderViewState>): VoiceRecorderViewState = state.value
}
