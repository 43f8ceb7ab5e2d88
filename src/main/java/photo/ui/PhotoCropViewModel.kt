/*
 * Loads one photo for cropping and uploads the cropped result. loadBitmap fetches the image at
 * photoUri through the image loader and publishes it in originalBitmap. This class never sets
 * croppedBitmap itself. saveCroppedPhoto uploads croppedBitmap with the private and circle-crop
 * flags, sets loading and reports the outcome as an UploadState through uiEvents.
 */
package photo.ui

import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.account.PhotoOrderApi
import app.account.PhotoUploadData
import app.core.ApiResult.ErrorResult
import app.core.ApiResult.SuccessResult
import app.ext.SingleEventLiveData
import app.ext.produceActions
import app.image.ImageLoader
import app.ui.base.BaseViewModel

import com.mirelix.lavendr.model.entity.Photo

import logging.RemoteLogger

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach

import errors.ErrorLogger

import logging.Logger

class PhotoCropViewModel(
    private val photoUri: Uri, private val circleCrop: Boolean, private val myPhotosRepository: PhotoOrderApi, private val coilImageProvider: ImageLoader, private val remoteLogger: RemoteLogger
) : BaseViewModel() {

    /**
     * Set only after a fetch succeeds with a non-null bitmap.
     */
    val originalBitmap = MutableLiveData<Bitmap>()
    val croppedBitmap = MutableLiveData<Bitmap>()
    /**
     * Receives UploadError when loading or uploading fails, and UploadSuccess after an upload.
     */
    val uiEvents = SingleEventLiveData<UploadState>()
    val loading = MutableLiveData(false)

    fun loadBitmap() {
        // Fetch a copy of the bitmap from the selected photo to apply crop
        viewModelScope.launch {
            produceActions {
                coilImageProvider.fetchBitmap(photoUri, null, false)
            }.consumeEach { result ->
                if (result is SuccessResult) {
                    // A success with null data still counts as a failure: it is logged remotely
                    // and UploadError is posted.
                    val bitmap = result.responseData as Bitmap?
                    if (bitmap != null) {
                        originalBitmap.value = bitmap
                    } else {
                        remoteLogger.logError("Bitmap setup for cropping failed.")
                        uiEvents.postEvent(UploadState.UploadError)
                    }
                }
                if (result is ErrorResult) {
                    ErrorLogger.log("setup bitmap failed: ${result.error}")
                    uiEvents.postEvent(UploadState.UploadError)
                }
            }
        }
    }

    var isProcessing = false

    fun saveCroppedPhoto(isPrivate: Boolean) {
        viewModelScope.launch {
            loading.value = true
            produceActions {
                // If croppedBitmap has no value, this throws IllegalArgumentException before any
                // upload starts.
                val cropped = croppedBitmap.value ?: throw IllegalArgumentException("croppedBitmap is null")
                // circleCrop comes from the constructor, so every upload from this instance sends
                // the same flag.
                myPhotosRepository.uploadPhoto(PhotoUploadData(cropped, isPrivate, circleCrop))
            }.consumeEach { result ->
                if (result is SuccessResult) {
                    val photo = result.responseData as Photo?
                    uiEvents.postEvent(UploadState.UploadSuccess(photo))
                }
                // On failure loading goes back to false before UploadError is posted.
                if (result is ErrorResult) {
                    val e = result.error
                    Logger.instance.log("Error $e")
                    loading.value = false
                    uiEvents.postEvent(UploadState.UploadError)
                }
            }
        }
    }
}
