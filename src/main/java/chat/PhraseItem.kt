package chat

/**
 * Phrase Listeneintrag
 * @param body String? - der anzuzeigende Text
 */
data class PhraseItem(
  val body : String?
)
