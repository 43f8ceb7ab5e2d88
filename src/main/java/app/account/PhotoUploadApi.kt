package app.account

import com.mirelix.lavendr.entity.MediaProcessEntity
import com.mirelix.lavendr.entity.PhotoProcessSendEntity
import com.mirelix.lavendr.entity.PhotoSnapsProcessSendEntity
import com.mirelix.lavendr.entity.SasGenerateEntity
import com.mirelix.lavendr.entity.SnapEntity
import okhttp3.RequestBody

/**
 * Chat photos and photo snaps.
 */
interface PhotoUploadApi {
    suspend fun clearUploads(): SasGenerateEntity
    suspend fun deletePhoto(photoId: Long): SnapEntity
    suspend fun getPhotoList(): SasGenerateEntity
    suspend fun processPhoto(request: PhotoProcessSendEntity): MediaProcessEntity
    /**
     * Snaps processing is addressed by the photo id plus a separate request entity.
     */
    suspend fun processPhotoSnaps(photoId: Long, request: PhotoSnapsProcessSendEntity): MediaProcessEntity
    suspend fun uploadPhotoFile(url: String, request: RequestBody)
    suspend fun updatePhotoCaption(photoId: Long, caption: String?): SnapEntity
}
