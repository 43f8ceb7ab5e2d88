package app.profile

/** The swipe buttons under another user's profile. */
interface ProfileActions {
    fun powerLike()
    fun like()
    fun dislike()
}
