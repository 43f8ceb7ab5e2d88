package app.account

import api.result.Resource
import com.mirelix.lavendr.entity.PhotoOrderSendEntity
import com.mirelix.lavendr.model.entity.Photo

/**
 * My profile photos: upload, reorder, delete.
 */
interface PhotoOrderApi {
    suspend fun deletePhoto(photo: Photo): Resource<Photo>
    suspend fun reorderPhotos(body: PhotoOrderSendEntity): Resource<Any?>
    /**
     * Takes a PhotoUploadData object, whereas PhotoUploadApi sends a raw body to a URL.
     */
    suspend fun uploadPhoto(data: PhotoUploadData): Photo
}
