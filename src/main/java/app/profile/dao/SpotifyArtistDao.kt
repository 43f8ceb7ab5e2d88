package app.profile.dao

import com.mirelix.lavendr.entity.SpotifyArtist
import kotlinx.coroutines.flow.Flow

/**
 * A profile's favourite Spotify artists in spotify_artists (SpotifyArtistDaoImpl).
 */
interface SpotifyArtistDao {
    suspend fun savePhotos(photos: List<SpotifyArtist>)

    suspend fun deletePhotosByProfile(profileId: Long?)

    fun observePhotosByProfile(profileId: Long?): Flow<List<SpotifyArtist>>
}
