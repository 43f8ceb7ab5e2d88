package app.likes

/**
 * The likes screen's two lists: who liked me, and my swipe history.
 */
enum class LikeSource { WhoLikesMe, History }
