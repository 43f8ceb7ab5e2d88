/*
 * Upload outcome: an error, or success carrying a possibly null photo.
 */
package photo.ui

import com.mirelix.lavendr.model.entity.Photo

sealed class UploadState {
    data object UploadError : UploadState()
    data class UploadSuccess(val photo: Photo?) : UploadState()
}
