/*
 * Keeps profile photos in step between the remote photo API and the local Room database.
 * Reordering and deleting pass a remote call plus a local-update block to execute from the base
 * repository. Uploading calls the API directly and lets its exceptions propagate. In each path,
 * local rows are changed through photoDao after the matching API call in the code.
 */
package app.account

import android.app.Application
import android.graphics.Bitmap
import androidx.core.net.toUri
import androidx.room.withTransaction
import api.PhotoApi
import api.result.Resource
import app.config.ConfigSource
import app.executors.AppExecutors
import app.image.CacheFileProvider
import app.prefs.UserPreferences
import app.profile.dao.PhotoDao
import com.mirelix.lavendr.entity.PhotoOrderSendEntity
import com.mirelix.lavendr.entity.PhotoType
import com.mirelix.lavendr.model.database.sql.SurgeDB
import com.mirelix.lavendr.model.entity.Photo
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

class PhotoRepository(
    application: Application,
    executors: AppExecutors,
    private val myPhotosService: PhotoApi,
    private val surgeDB: SurgeDB,
    private val photoDao: PhotoDao,
    private val prefs: UserPreferences,
    private val imageManager: CacheFileProvider,
    private val filesHandler: ConfigSource
) : BaseApiRepository(application, executors, prefs), PhotoOrderApi {
    override suspend fun reorderPhotos(body: PhotoOrderSendEntity) = execute({
        myPhotosService.reorderPhotos(body)
    }) {
        // Public ids come first, then private ids, and each gets its index in the combined list:
        // public [5, 7] and private [9] give positions 0, 1 and 2. The transaction applies all
        // position updates together.
        surgeDB.withTransaction {
            body.publicList.plus(body.privateList).forEachIndexed { index, id ->
                photoDao.updatePosition(id, index)
            }
        }
    }

    override suspend fun uploadPhoto(data: PhotoUploadData): Photo {
        //generate photo and signature for upload
        val urls = myPhotosService.getPhotoSasUrl(if (data.isPrivate) PhotoType.Private else PhotoType.Public)
        val baos = ByteArrayOutputStream()
        // JPEG at quality 90; the same bytes are saved locally and sent, so the cached file
        // matches the upload.
        data.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        val dataBytes = baos.toByteArray()
        val photoBody = dataBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
        //save file locally
        val localFile = imageManager.directory
        // The file is written before the upload call; if that call throws, the method exits and no
        // database row is inserted.
        localFile.writeBytes(dataBytes)
        //upload photo
        myPhotosService.uploadPhoto(urls.sasUrl, photoBody)
        //create db object for saving
        val newPhoto = Photo(
            urls.photoId,
            urls.large,
            urls.small,
            null,
            data.isPrivate,
            null,
            null,
            localFile.toUri().toString(),
            null,
            false,
            0,
            prefs.getUserId2(),
            "profile",
            if (data.firstPosition) -1 else 10
        )
        // The last constructor argument is -1 when firstPosition is set and 10 otherwise, and -1
        // is below every index reorderPhotos assigns, since those start at 0.
        photoDao.insertPhoto(newPhoto)
        return newPhoto
    }


    override suspend fun deletePhoto(photo: Photo) = execute({
        myPhotosService.deletePhoto(photo.id)
    }) {
        // A null localUri yields a null Uri, which is passed to deleteFile as is.
        val localFile = photo.localUri?.toUri()
        filesHandler.deleteFile(localFile)
        photoDao.deletePhoto(photo.id)
    }.run {
        // Rewraps the result so callers get the deleted photo as data, keeping status, message and
        // error type.
        Resource(status, photo, message, errorType)
    }
}
