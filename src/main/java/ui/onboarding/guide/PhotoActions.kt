package ui.onboarding.guide

import com.mirelix.lavendr.model.entity.Photo

/**
 * Groups the photo callbacks so screens receive them as one parameter.
 */
data class PhotoActions(
    val onPhotoUploadClick: () -> Unit,
    val onPhotoDeleteClick: (Photo) -> Unit,
    val onPhotoLoadError: (error: Throwable) -> Unit,
    val addMorePhotosScreen: () -> Unit,
)
