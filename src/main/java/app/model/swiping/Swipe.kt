package app.model.swiping

/**
 * A swipe on a profile in the deck: a like or a pass.
 */
sealed class Swipe(val userId: Long)

class LikeSwipe(userId: Long) : Swipe(userId)

class PassSwipe(userId: Long) : Swipe(userId)
