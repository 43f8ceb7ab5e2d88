/*
 * Immutable snapshot the screen draws, replaced via `copy` on each change.
 */
package app.match

data class MatchViewState(
    val name: String,
    val userId: Long,
    val userPhoto: String?,
    val photoBlurHash: String?,
    val message: String,
    val emojiList: List<String>
)
