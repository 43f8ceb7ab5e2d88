/*
 * Wraps a profile-verification notification. The constructor passes the common fields to
 * NotificationEntity with the PROFILE_VERIFICATION type, and turns the raw status and
 * reject-reason strings into enums once, at construction. Callers read the enums, and each reject
 * reason carries a string resource id for display.
 */
package com.mirelix.lavendr.entity.notifications

import com.mirelix.lavendr.R
import java.util.Date

private const val WRONG_GESTURE_KEY = "WrongGesture"

private const val NO_FACE_KEY = "NoFace"

private const val PHOTOS_NOT_MATCHING_KEY = "PhotosNotMatching"

private const val GESTURE_OR_FACE_MISSING_KEY = "GestureOrFaceMissing"

private const val APPROVED_KEY = "approved"

private const val REQUIRED_KEY = "required"

private const val REJECTED_KEY = "rejected"

class ProfileVerificationNotificationsEntity(
    key: String?,
    sentDate: Date?,
    unRead: Boolean,
    unSeen: Boolean,
    type: String?,
    rejectReasonString: String?
) : NotificationEntity(
    key,
    NotificationEntity.NotificationsType.PROFILE_VERIFICATION,
    sentDate,
    unRead,
    unSeen
) {
    /**
     * Parsed once; the raw type string is not kept as a property.
     */
    private val status: VerificationStatusType = parseStatus(type)

    private val rejectReason: VerificationRejectReason = parseRejectReason(rejectReasonString)

    /**
     * Matching is exact and case-sensitive, so null or any unknown string, for example "noface",
     * falls back to NONE.
     */
    private fun parseRejectReason(rejectString : String?) : VerificationRejectReason {
        return when(rejectString) {

            NO_FACE_KEY -> VerificationRejectReason.NO_FACE
            WRONG_GESTURE_KEY -> VerificationRejectReason.WRONG_GESTURE
            PHOTOS_NOT_MATCHING_KEY -> VerificationRejectReason.PHOTOS_NO_MATCH
            GESTURE_OR_FACE_MISSING_KEY -> VerificationRejectReason.GESTURE_FACE_MISSING
            else -> VerificationRejectReason.NONE
        }
    }

    /**
     * Status keys are lowercase, unlike the reject keys. "Approved" maps to NONE, and so do null
     * and unknown values.
     */
    private fun parseStatus(statusString : String?) : VerificationStatusType {
        return when(statusString) {

            APPROVED_KEY -> VerificationStatusType.APPROVED
            REQUIRED_KEY -> VerificationStatusType.REQUIRED
            REJECTED_KEY -> VerificationStatusType.REJECTED
            else -> VerificationStatusType.NONE
        }
    }

    fun getRejectReason() : VerificationRejectReason = rejectReason

    fun getStatus() : VerificationStatusType = status

    enum class VerificationStatusType {
        APPROVED,
        REJECTED,
        REQUIRED,
        NONE
    }

    /**
     * Holds an Android string resource id, not text, so it must be resolved through a Context
     * before it is shown.
     */
    enum class VerificationRejectReason(private val rejectReasonString : Int) {
        NO_FACE(R.string.verification_rejected_no_face),
        GESTURE_FACE_MISSING(R.string.verification_rejected_gesture_or_face_missing),
        WRONG_GESTURE(R.string.verification_rejected_wrong_gesture),
        PHOTOS_NO_MATCH(R.string.verification_rejected_photos_not_matching),
        /**
         * NONE points at the verification-required text, so an absent or unmatched reason shows
         * that message.
         */
        NONE(R.string.LBL_NOTIFICATION_PROFILE_VERIFICATION_REQUIRED);

        fun getRejectReasonString() = rejectReasonString
    }
}
