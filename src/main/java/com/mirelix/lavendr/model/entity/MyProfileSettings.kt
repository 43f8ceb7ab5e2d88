/*
 * Holds the profile privacy toggles and the nested notification settings. They are parcelled as
 * three 0/1 ints, followed by the notification fields written inline.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyProfileSettings(@SerializedName("hide_distance") val hideDistance: Boolean,
                             @SerializedName("hide_age") val hideAge: Boolean,
                             @SerializedName("private_mode") val privateMode: Boolean,
                             @SerializedName("notifications") val notifications: MyProfileSettingsNotifications) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MyProfileSettings> {
        override fun createFromParcel(parcel: Parcel): MyProfileSettings {
            // Reads in the order writeToParcel wrote: hideDistance, hideAge, privateMode, then
            // notifications. Any nonzero int becomes true.
            return MyProfileSettings(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                MyProfileSettingsNotifications.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MyProfileSettings?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hideDistance) 1 else 0)
        parcel.writeInt(if (hideAge) 1 else 0)
        parcel.writeInt(if (privateMode) 1 else 0)
        // No presence flag is written because notifications is non-null. Its CREATOR reads its
        // ints straight after the three toggles, so both sides must stay in step.
        notifications.writeToParcel(parcel, 0)
    }
}
