/*
 * Defines the one-shot outcomes a song search screen can receive.
 */
package app.favorites

sealed class SearchUiState {
    object Idle : SearchUiState()
    data class UpdateDone(val isDelete: Boolean) : SearchUiState()
}
