/*
 * Holds one song's display fields. It can be built from either of two Spotify entity shapes, and
 * each secondary constructor maps that shape's fields onto the same positional order: name,
 * artist, cover URL, id, uri.
 */
package app.favorites

import com.mirelix.lavendr.entity.SpotifySong
import com.mirelix.lavendr.entity.SpotifySongResponse

data class SongItem(
    val songName: String?,
    val songArtist: String?,
    val coverPhotoUrl: String?,
    val id: String?,
    val uri: String?
) {
    constructor(spotifySong: SpotifySongResponse) : this(
        spotifySong.name,
        spotifySong.artistsLabel,
        spotifySong.albumImageUrl,
        spotifySong.id,
        spotifySong.uri
    )

    constructor(spotifySong: SpotifySong) : this(
        spotifySong.name,
        spotifySong.artist,
        spotifySong.coverUrl,
        spotifySong.id,
        spotifySong.uri
    )
}
