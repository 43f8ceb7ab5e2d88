/*
 * Implements PhotoUploadApi by delegating each method to one SnapApi call and returning that
 * call's result unchanged. It holds no state besides the service and needs no call order. The
 * SnapApi method names differ from the interface names, so the pairing below is the only record of
 * which endpoint backs each operation.
 */
package app.account

import api.SnapApi
import com.mirelix.lavendr.entity.MediaProcessEntity
import com.mirelix.lavendr.entity.SasGenerateEntity
import com.mirelix.lavendr.entity.SnapEntity
import com.mirelix.lavendr.entity.PhotoProcessSendEntity
import com.mirelix.lavendr.entity.PhotoSnapsProcessSendEntity
import okhttp3.RequestBody

class PhotoServiceAdapter(private val photoService: SnapApi) : PhotoUploadApi {
    override suspend fun getPhotoList(): SasGenerateEntity {
        return photoService.getChatPhotoSasUrl()
    }

    override suspend fun clearUploads(): SasGenerateEntity {
        return photoService.getSnapSasUrl()
    }

    override suspend fun deletePhoto(id: Long): SnapEntity {
        return photoService.getChatPhoto(id)
    }

    /**
     * The nullable data string is forwarded as is, null included.
     */
    override suspend fun updatePhotoCaption(id: Long, data: String?): SnapEntity {
        return photoService.getSnap(id, data)
    }

    override suspend fun processPhoto(body: PhotoProcessSendEntity): MediaProcessEntity {
        return photoService.processChatPhotos(body)
    }

    /**
     * Returns Unit, and any value from uploadSnap is discarded.
     */
    override suspend fun uploadPhotoFile(requestedUrl: String, body: RequestBody) {
        photoService.uploadSnap(requestedUrl, body)
    }

    override suspend fun processPhotoSnaps(id: Long, body: PhotoSnapsProcessSendEntity): MediaProcessEntity {
        return photoService.processSnaps(id, body)
    }
}
