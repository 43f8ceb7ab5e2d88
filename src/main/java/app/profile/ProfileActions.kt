package app.profile

/**
 * The swipe buttons under another user's profile (activity_profile): the cover button dislikes,
 * the avatar button likes, the badge and menu buttons power-like.
 */
interface ProfileActions {
    fun powerLike()
    fun like()
    fun dislike()
}
