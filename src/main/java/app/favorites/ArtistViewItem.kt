/*
 * Holds an artist's id, name, uri, cover URL and genre, each nullable.
 */
package app.favorites

data class ArtistViewItem(
    val id: String?,
    val name: String?,
    val uri: String?,
    val coverPhotoUrl: String?,
    val genre: String?
)
