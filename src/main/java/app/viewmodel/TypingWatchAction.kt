package app.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TypingWatchAction(papa: PapaApi) {
    private val state: MutableStateFlow<MainViewState> = papa.premiumState

    suspend operator fun invoke(checked: Boolean) {
        state.update { state ->
            state.copy(pricingMetadataChecked = checked)
        }

    }
}
