/*
 * Maps the server's error type string on ErrorDetailEntity to an ErrorEntityType. The private
 * parseErrorType walks a chain of case-insensitive comparisons and returns the value for the first
 * match. Unknown strings fall back to NONE. errorType and toErrorType both expose that result and
 * keep no state.
 */
package com.selvevan.core.network.error


/**
 * A null receiver never equals the non-null literal, so a missing type string matches no branch.
 */
private fun String?.isSameAs(other: String) = equals(other, ignoreCase = true)

/**
 * Matching ignores case, so "emailexists" and "EMAILEXISTS" both give ERROR_EMAIL_EXISTS. Only
 * exact whole-string matches count, so "EmailExists " with a trailing space falls through to NONE.
 */
private fun parseErrorType(type: String?): ErrorEntityType {
    return if (type.isSameAs("UserUnmatched")) {
        ErrorEntityType.ERROR_USER_UNMATCHED
    } else if (type.isSameAs("EmailExists")) {
        ErrorEntityType.ERROR_EMAIL_EXISTS
    } else if (type.isSameAs("UserUnderage")) {
        ErrorEntityType.ERROR_USER_UNDERAGE
    } else if (type.isSameAs("InvalidCredentials")) {
        ErrorEntityType.ERROR_INVALID_CREDENTIALS
    } else if (type.isSameAs("InvalidPassword")) {
        ErrorEntityType.ERROR_INVALID_PASSWORD
    } else if (type.isSameAs("InvalidAccessToken")) {
        ErrorEntityType.ERROR_INVALID_ACCESS_TOKEN
    } else if (type.isSameAs("EmailNotFound")) {
        ErrorEntityType.ERROR_EMAIL_NOT_FOUND
    } else if (type.isSameAs("ProfilePhotoRequired")) {
        ErrorEntityType.ERROR_PROFILE_PHOTO_REQUIRED
    } else if (type.isSameAs("InvalidSnapToken")) {
        ErrorEntityType.ERROR_INVALID_SNAP_TOKEN
    } else if (type.isSameAs("InvalidVideoSnapToken")) {
        ErrorEntityType.ERROR_INVALID_VIDEO_SNAP_TOKEN
    } else if (type.isSameAs("FacebookPermission")) {
        ErrorEntityType.ERROR_FACEBOOK_PERMISSION
    } else if (type.isSameAs("InvalidPromoCode")) {
        ErrorEntityType.ERROR_INVALID_PROMO
    } else if (type.isSameAs("PromoCodeAlreadyBeenRedeemed")) {
        ErrorEntityType.ERROR_ALREADY_REDEEMED
    } else if (type.isSameAs("ErrorInstagram")) {
        ErrorEntityType.ERROR_INSTAGRAM
    } else if (type.isSameAs("FacebookAlreadyLinked")){
        ErrorEntityType.ERROR_FACEBOOK_LINKED
    } else if (type.isSameAs("MoodTimeLimitExceeded")) {
        ErrorEntityType.ERROR_MOOD_TIME_LIMIT_EXCEEDED_ERROR
    } else if (type.isSameAs("LocationTimeLimitExceeded")) {
        ErrorEntityType.ERROR_LOCATION_TIME_LIMIT_EXCEEDED_ERROR
    } else if (type.isSameAs("SuspendedDevice")) {
        ErrorEntityType.ERROR_SUSPENDED_DEVICE
    } else if (type.isSameAs("InvalidPurchase")) {
        ErrorEntityType.ERROR_INVALID_PURCHASE
    } else if (type.isSameAs("UserNotFound")) {
        ErrorEntityType.ERROR_USER_NOT_FOUND
    } else if (type.isSameAs("E_BLOCKED_USER")) {
        ErrorEntityType.ERROR_ACCOUNT_FREEZE_BY_ADMIN
    } else if (type.isSameAs("E_FROZEN_USER")) {
        ErrorEntityType.ERROR_ACCOUNT_FREEZE_BY_USER
    } else if (type.isSameAs("E_INSTAGRAM_PRIVATE_PROFILE")) {
        ErrorEntityType.ERROR_INSTAGRAM_PRIVATE_PROFILE
    } else if (type.isSameAs("E_DELETED_USER")) {
        ErrorEntityType.ERROR_ACCOUNT_DELETED
    } else if (type.isSameAs("E_LIKES_LIMIT")) {
        ErrorEntityType.ERROR_LIKES_LIMIT
    } else {
        // Reached for null, blank or unrecognised type strings.
        ErrorEntityType.NONE
    }
}

/**
 * Parsed again on every read, with no cached result.
 */
val ErrorDetailEntity.errorType: ErrorEntityType
    get() = parseErrorType(typeString)

/**
 * Returns the same value as the errorType property.
 */
fun ErrorDetailEntity.toErrorType(): ErrorEntityType = errorType
