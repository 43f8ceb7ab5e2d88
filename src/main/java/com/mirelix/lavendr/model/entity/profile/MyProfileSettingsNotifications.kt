/*
 * Holds nine notification switches that are read from JSON and stored as columns of whichever
 * entity embeds them. They cross a parcel as nine ints in declaration order, and both the
 * constructor and writeToParcel follow that order.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

data class MyProfileSettingsNotifications(
        @SerializedName("relationship")
        @ColumnInfo(name = "notification_relationship")
        val relationship: Boolean,
        @SerializedName("photo")
        val photo: Boolean,
        @SerializedName("instagram")
        val instagram: Boolean,
        @SerializedName("feelings")
        val feelings: Boolean,
        @SerializedName("location")
        val location: Boolean,
        @SerializedName("birthday")
        @ColumnInfo(name = "notification_birthday")
        val birthday: Boolean,
        @SerializedName("remote")
        val remote: Boolean,
        @SerializedName("sound")
        val sound: Boolean,
        @SerializedName("preview")
        val preview: Boolean
) : Parcelable {
    /**
     * Each int is read in field order, and any non-zero value counts as true. Adding a field means
     * adding a read here and a write in writeToParcel at the same position.
     */
    constructor (source: Parcel) : this (
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0
    )

    override fun describeContents() = 0

    /**
     * Writes 1 or 0 for each flag, so a parcel of this object is always exactly nine ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (relationship) 1 else 0)
        dest.writeInt(if (photo) 1 else 0)
        dest.writeInt(if (instagram) 1 else 0)
        dest.writeInt(if (feelings) 1 else 0)
        dest.writeInt(if (location) 1 else 0)
        dest.writeInt(if (birthday) 1 else 0)
        dest.writeInt(if (remote) 1 else 0)
        dest.writeInt(if (sound) 1 else 0)
        dest.writeInt(if (preview) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileSettingsNotifications> = object : Parcelable.Creator<MyProfileSettingsNotifications> {
            override fun createFromParcel(source: Parcel): MyProfileSettingsNotifications = MyProfileSettingsNotifications(source)

            override fun newArray(size: Int): Array<MyProfileSettingsNotifications?> = arrayOfNulls(size)
        }
    }
}
