package app.lorlezo

/**
 * The kinds of push (the FCM data "type") and of local notification. A key shared with the
 * notifications list (NotificationEntity.parseType) keeps its spelling there.
 */
enum class MessageType2(val key: String) {
    NONE("none"),
    FEELINGS("feelings"),
    REMOTE("remote"),
    PREMIUM("premium"),
    POWER_MESSAGE("powerlike"),
    PHOTO_VERIFICATION("photoverification"),
    PHOTO_REJECTION("photorejection"),
    EMAIL_VERIFICATION("email-verification"),
    ENCOUNTER("encounter"),
    MESSAGE_TEXT("message-text"),
    MESSAGE_PHOTO("message-photo"),
    MESSAGE_NON_DISAPPEARING_PHOTO("message-non-disappearing-photo"),
    MESSAGE_VIDEO("message-video"),
    MESSAGE_NON_DISAPPEARING_VIDEO("message-non-disappearing-video"),
    MESSAGE_VOICE("message-voice"),
    MESSAGE_LOCATION("message-location"),
    MESSAGE_GIPHY("message-giphy"),
    MESSAGE_STICKER("message-sticker"),
    MESSAGE_MATCH("message-match"),
    MESSAGE_RATING("message-rating"),
    REFRESH_PROFILE_INSTAGRAM_SYNC("refresh-profile-instagram-sync"),
    REFRESH_PROFILE_PHOTO_UPLOAD_FAILED("refresh-profile-photo-upload-failed"),
    REFRESH_PROFILE_PHOTO_UPLOAD_FINISHED("refresh-profile-photo-upload-finished"),
    LOCAL_INACTIVITY("local-inactivity"),
    LOCAL_LIKES_LIMIT("local-likes-limit"),
}

object MessageTypeMapper {
    /** The type whose key matches, ignoring case; null for a missing or unknown key. */
    fun parse(key: String?): MessageType2? = MessageType2.values().firstOrNull { it.key.equals(key, ignoreCase = true) }
}
