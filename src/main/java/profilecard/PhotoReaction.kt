package profilecard

/**
 * The tint of a profile card's scrim: a like, a power message, or none.
 */
enum class PhotoReaction { Neutral, Like, LorleZo }
