/*
 * Holds a profile's id plus optional name, photo URL and message.
 */
package app.avatar

data class LorleZoProfileView(
    val id: Long,
    val name: String?,
    val photoUrl: String?,
    val message: String?,
)
