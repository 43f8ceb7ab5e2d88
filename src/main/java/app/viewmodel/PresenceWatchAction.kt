package app.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PresenceWatchAction(papa: PapaApi) {
    private val state: MutableStateFlow<MainViewState> = papa.premiumState

    suspend operator fun invoke(online: Boolean) {
        state.update { state ->
            state.copy(pricingMetadataSent = online)
        }
    }
}
