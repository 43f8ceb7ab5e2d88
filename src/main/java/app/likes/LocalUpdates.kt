/*
 * Holds optional client-side overrides for like, dislike and power-message states, plus a
 * refreshing flag.
 */
package app.likes

data class LocalUpdates(val refreshing: Boolean = false, val liked: Boolean? = null, val disliked: Boolean? = null, val powerMessaged: Boolean? = null
                        )
