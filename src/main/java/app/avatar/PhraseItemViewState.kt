/*
 * Pairs a phrase's text with an upload flag that defaults to false.
 */
package app.avatar

data class PhraseItemViewState(
    val text: String,
    val isUploading: Boolean = false,
)
