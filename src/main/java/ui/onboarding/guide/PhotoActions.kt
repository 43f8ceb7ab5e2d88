/*
 * Bundles the photo upload, delete, load-error and add-more callbacks into one value that can be
 * passed around.
 */
package ui.onboarding.guide

data class PhotoActions(
    val onPhotoUploadClick: () -> Unit,
    val onPhotoDeleteClick: (PhotoViewItem) -> Unit,
    val onPhotoLoadError: (PhotoViewItem) -> Unit,
    val addMorePhotosScreen: () -> Unit,
)
