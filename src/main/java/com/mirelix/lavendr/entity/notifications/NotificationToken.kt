/*
 * Pairs a device id with its notification token as Gson-mapped fields. Equality and hash use both
 * fields, so the same device with a different token counts as a different value.
 */
package com.mirelix.lavendr.entity.notifications

import com.google.gson.annotations.SerializedName

class NotificationToken(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("notification_token") private val notificationToken: String

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationToken) return false

        if (deviceId != other.deviceId) return false
        if (notificationToken != other.notificationToken) return false

        return true
    }

    /**
     * Combines both fields with the 31 multiplier, matching equals. Neither field is nullable, so
     * no null guard is needed.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + notificationToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationToken(deviceId=$deviceId, notificationToken=$notificationToken)"
    }
}
