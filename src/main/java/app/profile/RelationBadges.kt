package app.profile

/** Which relation badges a profile shows. */
data class RelationBadges(
    val profile: Boolean = false,
    val superlikes: Boolean = false,
    val messages: Boolean = false,
    val already: Boolean = false,
)
