/*
 * Groups privacy switches, notification choices and data consent so they can be embedded into the
 * profile row and parcelled. Booleans travel as ints, with 1 for true and 0 for false, and the
 * reader treats any non-zero int as true.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

data class MyProfileSettings(
        @SerializedName("hide_distance")
        val hideDistance: Boolean,
        @SerializedName("hide_age")
        val hideAge: Boolean,
        @SerializedName("private_mode")
        val privateMode: Boolean,
        @Embedded
        @SerializedName("notifications")
        val notifications: MyProfileSettingsNotifications,
        @SerializedName("private_data_consent")
        val dataConsent: Boolean
) : Parcelable {
    /**
     * Reads the three flags, then the nine notification ints through the nested constructor, then
     * consent. This order must match writeToParcel, or each later value lands in the wrong field.
     */
    constructor(source: Parcel) : this (
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            MyProfileSettingsNotifications(source),
            source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (hideDistance) 1 else 0)
        dest.writeInt(if (hideAge) 1 else 0)
        dest.writeInt(if (privateMode) 1 else 0)
        notifications.writeToParcel(dest, flags)
        dest.writeInt(if (dataConsent) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileSettings> = object : Parcelable.Creator<MyProfileSettings> {
            override fun createFromParcel(source: Parcel): MyProfileSettings = MyProfileSettings(source)

            override fun newArray(size: Int): Array<MyProfileSettings?> = arrayOfNulls(size)
        }
    }
}
