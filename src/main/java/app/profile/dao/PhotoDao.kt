package app.profile.dao

import com.mirelix.lavendr.model.entity.Photo
import kotlinx.coroutines.flow.Flow

/**
 * Stored photos of a profile (PhotoDaoImpl), ordered by position.
 */
interface PhotoDao {
    suspend fun insertPhotos(photos: List<Photo>)

    suspend fun insertPhoto(photo: Photo)

    fun observePhotosByProfileId(profileId: Long?): Flow<List<Photo>>

    suspend fun getPhotosByProfileId(profileId: Long?): List<Photo>

    suspend fun deletePhotosByProfileId(profileId: Long?)

    suspend fun deletePhoto(photoId: Long)

    suspend fun updatePosition(photoId: Long, newPosition: Int)

    suspend fun deleteInstagramPhotos(profileId: Long?)
}
