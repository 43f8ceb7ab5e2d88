/*
 * Wraps the registered_devices JSON array as a list of NotificationToken values.
 */
package com.mirelix.lavendr.entity.notifications

import com.google.gson.annotations.SerializedName

class NotificationTokenResponse(

    @SerializedName("registered_devices") val registeredDevices: List<NotificationToken>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationTokenResponse) return false

        // List equality compares elements in order through NotificationToken.equals, so the same
        // devices listed in another order are not equal.
        if (registeredDevices != other.registeredDevices) return false

        return true
    }

    override fun hashCode(): Int {
        return registeredDevices.hashCode()
    }

    override fun toString(): String {
        return "NotificationTokenResponse(registeredDevices=$registeredDevices)"
    }
}
