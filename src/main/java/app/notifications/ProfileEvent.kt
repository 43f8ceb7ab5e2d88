/*
 * Closed set of profile events, so an exhaustive when over ProfileEvent can list these five cases
 * without an else.
 */
package app.notifications

import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus

/**
 * Profile Events.
 */
sealed class ProfileEvent {
    object ProfileRefreshed : ProfileEvent()
    object ProfileLoading : ProfileEvent()
    object ProfileReset : ProfileEvent()
    data class ProfilePhotoUploadFinished(val photoId: Long?) : ProfileEvent()
    data class EmailVerification(val status: EmailVerificationStatus) : ProfileEvent()
}
