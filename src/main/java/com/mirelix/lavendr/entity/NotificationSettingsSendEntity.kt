/*
 * Copies a profile's notification settings into a body that Gson serializes under notification_*
 * keys. Each flag is read once at construction, so later changes to the settings object do not
 * affect an already built instance.
 */
package com.mirelix.lavendr.entity

import com.mirelix.lavendr.model.entity.profile.MyProfileSettingsNotifications
import com.google.gson.annotations.SerializedName

class NotificationSettingsSendEntity(notifications: MyProfileSettingsNotifications) {
    // Not read from the settings, so it is always sent as false
    @SerializedName("notification_market")
    private var isMarket: Boolean = false

    @SerializedName("notification_text")
    private var isText: Boolean

    @SerializedName("notification_relationship")
    private var isRelationship: Boolean

    @SerializedName("notification_photo")
    private var isPhoto: Boolean

    @SerializedName("notification_instagram")
    private var isInstagram: Boolean

    @SerializedName("notification_feeling")
    private var isFeeling: Boolean

    @SerializedName("notification_location")
    private var isLocations: Boolean

    @SerializedName("notification_remote")
    private var isRemote: Boolean

    @SerializedName("notification_birthday")
    private var isBirthday: Boolean

    @SerializedName("notification_sound")
    private var isSound: Boolean

    /**
     * Every property below lacks an initializer, so each must be assigned here before construction
     * finishes.
     */
    init {
        // Setting names and JSON keys differ: preview is sent as notification_text, feelings as
        // notification_feeling and location as notification_location.
        isText = notifications.preview
        isRelationship = notifications.relationship
        isPhoto = notifications.photo
        isInstagram = notifications.instagram
        isFeeling = notifications.feelings
        isLocations = notifications.location
        isRemote = notifications.remote
        isBirthday = notifications.birthday
        isSound = notifications.sound
    }
}
