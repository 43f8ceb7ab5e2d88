/*
 * Groups the callbacks an onboarding guide fires for screen opens, skips, continues, added photo
 * counts and dialog events into one internal data class, so one value replaces many lambdas.
 */
package ui.onboarding.guide

internal data class TrackingEvents(
    val onScreenOpen: (OnboardingScreen) -> Unit,
    val onAboutScreenSkip: () -> Unit,
    val onAboutScreenContinue: (isEmpty: Boolean) -> Unit,
    val onNotificationPermissionSkip: () -> Unit,
    val addedPhotosCount: (photosCount: Int) -> Unit,
    val onSkipAddMorePhotos: () -> Unit,
    val onSkipEmailVerification: () -> Unit,
    val onGiftDialogShown: () -> Unit,
    val onFacePicDialogShown: () -> Unit,
    val onFacePicDialogLater: () -> Unit,
    val onFacePicDialogUpload: () -> Unit,
)
