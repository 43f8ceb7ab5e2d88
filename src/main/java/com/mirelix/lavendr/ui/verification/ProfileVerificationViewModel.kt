/*
 * Runs the profile photo verification flow: it watches the user's profile, chooses which step the
 * screen shows, and uploads the captured photo. Once showFilterInfo(false) starts observeProfile,
 * a profile whose photo verification is WAITING goes straight to DONE. Otherwise, when the remote
 * flag requires a face, the public profile photos are scanned first, and the flow moves on to
 * fetching gestures only after a face is found or the scan fails. The UI sets photoUri, then
 * validatePhotoCount checks for exactly one face before finishVerification uploads the photo and
 * submits it with the selected gesture id.
 */
package com.mirelix.lavendr.ui.verification

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import api.result.ResourceStatus
import app.account.MyProfileApi
import app.account.VerificationApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.core.ApiResult
import app.ext.SingleEventLiveData
import app.ext.awaitFirstMatch
import app.ext.awaitListSize
import app.ext.produceActions
import app.image.ImageLoader
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.entity.ProfileVerificationEntity
import com.mirelix.lavendr.entity.ProfileVerificationSendEntity
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * myProfileRepository is used only to build profileSource, so it is not kept as a property.
 */
class ProfileVerificationViewModel(
        myProfileRepository: MyProfileApi,
        private val verificationRepository: VerificationApi,
        private val faceDetector: FaceDetector,
        private val eventTracker: EventTracker,
        private val imageProvider: ImageLoader,
        private val remoteConfig: AppRemoteConfig
) : BaseViewModel() {

    /**
     * step starts at GESTURE; the loaders below move it, and so do showFilterInfo and
     * restartGestures.
     */
    enum class VerificationStep {
        PROFILE_PHOTO, FILTER_INFO, GESTURE, DONE
    }

    /**
     * One-shot outcomes: Success after a submitted verification, Idle after a rejected face count,
     * and Error when no gestures are available.
     */
    val events = SingleEventLiveData<VerificationResult>()
    val step = MutableStateFlow(VerificationStep.GESTURE)
    /**
     * Gesture the user must copy. Each gesture load sets it to the first entry, and
     * confirmGestures sets it to a random one; its id is required on submission.
     */
    val selectedImage = MutableStateFlow<ProfileVerificationEntity.ImageEntity?>(null)
    /**
     * This class only ever sets it to false; setting it to true is left to callers.
     */
    val submitting = MutableStateFlow(false)

    /**
     * Read once at construction, so a later change to the remote value does not affect this
     * instance.
     */
    private val faceCheckEnabled = remoteConfig.isVerificationFaceRequired
    private val profileSource = myProfileRepository.myProfile(owner = viewModelScope)
    private val profileFlow = profileSource.state
    private val profile = MutableStateFlow<MyProfile?>(null)
    /**
     * Set by the UI before validatePhotoCount. uploadPhoto reads it again later, so it must not
     * change in between.
     */
    var photoUri: Uri? = null
    private var gestures: List<ProfileVerificationEntity.ImageEntity> = emptyList()
    /**
     * Upload target returned with the gestures. Uploading uses it whole, while submission strips
     * its query string.
     */
    private var photoUrl: String? = null
    var filterAccepted: Boolean = false

    /**
     * LOADING shows the loader, and SUCCESS with data goes to applyProfile. SUCCESS without data
     * and ERROR both show the error state.
     */
    private fun observeProfile() {
        viewModelScope.launch {
            profileFlow.collectLatest {
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        val myProfile = it.data
                        if (myProfile != null) {
                            applyProfile(myProfile)
                        } else {
                            showError()
                        }
                    }
                    ResourceStatus.ERROR -> {
                        showError()
                    }
                    ResourceStatus.LOADING -> {
                        showLoading()
                    }
                }
            }
        }
    }

    /**
     * Fetches the gesture set through cancelVerification and stores its images and upload URL.
     * Each load resets selectedImage to the first gesture, or to null when the list is empty, and
     * returns to GESTURE. EmptyResult leaves everything as it was.
     */
    private fun loadVerificationPhotos() {
        viewModelScope.launch {
            produceActions { verificationRepository.cancelVerification() }.consumeEach {
                when (it) {
                    is ApiResult.SuccessResult -> {
                        gestures = it.responseData.imageList
                        photoUrl = it.responseData.sasUrl
                        selectedImage.value = gestures.firstOrNull()
                        step.value = VerificationStep.GESTURE
                        hideLoading()
                    }
                    is ApiResult.ErrorResult -> {
                        Logger.error("Loading verification photos failed: ${it.error}")
                        showError()
                    }
                    is ApiResult.EmptyResult -> Unit
                }
            }
        }
    }

    /**
     * For example, a profile whose photo status is WAITING shows DONE and skips both the face scan
     * and the gesture request.
     */
    private fun applyProfile(profile: MyProfile) {
        this.profile.value = profile
        val verifications = profile.verifications
        if (verifications?.photo == PhotoVerificationStatus.WAITING) {
            step.value = VerificationStep.DONE
            hideLoading()
        } else {
            if (faceCheckEnabled) {
                checkFaces(profile.photos.items)
            } else {
                loadVerificationPhotos()
            }
        }
    }

    private suspend fun sendPhotoInfo() {
        try {
            // For example, a URL of the form base?signature becomes just base, so only the
            // unsigned address is submitted.
            val urlNoSign = requireNotNull(photoUrl).split("?")[0]
            val imageEntity = selectedImage.value
            // Throws when no gesture is selected. The catch logs the error and rethrows, so
            // finishVerification's block fails too.
            val sendEntity = ProfileVerificationSendEntity(urlNoSign, requireNotNull(imageEntity?.id))
            verificationRepository.submitVerification(sendEntity)
        } catch (e: Exception) {
            Logger.error("Send photo ProfileVerificationViewModel request error", e)
            throw e
        }
    }

    private suspend fun uploadPhoto() {
        try {
            // If the photo cannot be loaded, bitmap is null and requireNotNull below throws.
            val bitmap = imageProvider.fetchBitmap(photoUri, null, false) as Bitmap?
            val mediaType = "image/jpeg".toMediaType()
            val bos = ByteArrayOutputStream()
            // Re-encodes the photo in memory as JPEG at quality 90, matching the image/jpeg type
            // sent with the body.
            requireNotNull(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, bos)
            verificationRepository.uploadVerificationPhoto(
                    requireNotNull(photoUrl), bos.toByteArray().toRequestBody(mediaType)
            )
        } catch (e: Exception) {
            Logger.error("Upload photo ProfileVerificationViewModel request error", e)
            throw e
        }
    }

    /**
     * The upload runs before the submission, and both depend on photoUrl. An exception during the
     * upload means sendPhotoInfo never runs.
     */
    private fun finishVerification() {
        viewModelScope.launch {
            produceActions {
                uploadPhoto()
                sendPhotoInfo()
            }.consumeEach {
                when (it) {
                    is ApiResult.SuccessResult -> {
                        step.value = VerificationStep.DONE

                        hideLoading()

                        eventTracker.track(AnalyticsEvent.VerifySent)
                        events.postEvent(VerificationResult.Success)
                    }
                    is ApiResult.ErrorResult -> {
                        it.error
                        showError()
                    }
                    is ApiResult.EmptyResult -> Unit
                }
            }
        }
    }

    /**
     * Private photos are skipped, and each public one is fetched by its small URL.
     */
    private fun checkFaces(photos: List<Photo>) {
        viewModelScope.launch {
            produceActions {
                loadBitmapsAsync(
                        photos.asSequence().filterNot { it.isPrivate }.map { Uri.parse(it.small) }.toList()
                ).await()
            }.consumeEach {
                when (it) {
                    is ApiResult.SuccessResult -> {
                        // false also covers the cases of no public photos or none that loaded, and
                        // these send the user to PROFILE_PHOTO.
                        if (it.responseData) {
                            Logger.info("Found at least one face")
                            loadVerificationPhotos()
                        } else {
                            Logger.info("No faces found")
                            hideLoading()
                            step.value = VerificationStep.PROFILE_PHOTO
                        }
                    }
                    is ApiResult.ErrorResult -> {
                        // A failed scan does not block the user: the flow continues to the
                        // gestures as if a face had been found.
                        loadVerificationPhotos()
                        Logger.error("Faces check failed: ${it.error}")
                    }
                    is ApiResult.EmptyResult -> Unit
                }
            }
        }
    }

    /**
     * For example, three photos with one private give two URIs; if one of those fails to load,
     * only one image is checked. Each bitmap is copied to RGB_565 and wrapped with rotation 0, and
     * an empty list yields false.
     */
    private fun loadBitmapsAsync(uris: List<Uri>): Deferred<Boolean> {
        return viewModelScope.async {
            val images = uris.mapNotNull {
                imageProvider.fetchBitmap(it, null, false) as Bitmap?
            }.map {
                InputImage.fromBitmap(it.copy(Bitmap.Config.RGB_565, false), 0)
            }.toList()

            if (images.isNotEmpty()) {
                return@async faceDetector.awaitFirstMatch(images)
            }
            return@async false
        }
    }

    /**
     * Requires photoUri to be set. It shows the loader, counts the faces in the captured photo,
     * and branches on the count.
     */
    fun validatePhotoCount() {
        showLoading()

        viewModelScope.launch {
            produceActions {
                val bitmap = imageProvider.fetchBitmap(requireNotNull(photoUri), null, false) as Bitmap?
                val image = bitmap?.copy(Bitmap.Config.RGB_565, false)
                val proxy = image?.let { InputImage.fromBitmap(it, 0) }
                proxy?.let { faceDetector.awaitListSize(it) }
            }.consumeEach {
                when (it) {
                    is ApiResult.SuccessResult -> {
                        // A count of 0 or 2, or a null count from a photo that failed to load,
                        // clears submitting, reloads a gesture set and posts Idle.
                        val faceCount = it.responseData
                        // The photo is sent only when exactly one face is detected
                        if (faceCount == null || faceCount != 1) {
                            submitting.value = false
                            loadVerificationPhotos()
                            events.postEvent(VerificationResult.Idle)
                        } else {
                            finishVerification()
                        }
                    }
                    is ApiResult.ErrorResult -> {
                        // A failed face count does not block submission: the photo is uploaded
                        // without the check.
                        it.error
                        finishVerification()
                    }
                    is ApiResult.EmptyResult -> Unit
                }
            }
        }
    }

    /**
     * Repeats only the gesture request; the profile load and the face scan are not run again.
     */
    fun retryLoad() {
        showLoading()

        loadVerificationPhotos()
    }

    /**
     * When gestures is empty, posts an error and reloads. Otherwise it picks a random gesture,
     * which may be the current one again.
     */
    fun confirmGestures() {
        if (gestures.isEmpty()) {
            events.postEvent(VerificationResult.Error("Gesture list is empty"))
            loadVerificationPhotos()
        } else {
            submitting.value = false
            selectedImage.value = gestures.random()
            eventTracker.track(AnalyticsEvent.VerifyRetakePhotoTap)
        }
    }

    fun restartGestures() {
        // Switches to GESTURE right away, before the reload sets it again on success.
        step.value = VerificationStep.GESTURE
        showLoading()

        loadVerificationPhotos()
    }

    fun resetState() {
        // The refreshed state reaches applyProfile only if observeProfile is already collecting.
        profileSource.refresh()
        showLoading()
    }

    fun showFilterInfo(show: Boolean) {
        // true shows FILTER_INFO; false starts observeProfile, which begins the profile-driven
        // flow.
        if (show) {
            step.value = VerificationStep.FILTER_INFO
        } else {
            observeProfile()
        }
    }
}
