/*
 * Aggregates a user's profile sections mapped by Gson and moves them through Android parcels by
 * delegating to each section's own writeToParcel and createFromParcel in a fixed order. Only
 * verifications is preceded by an int flag, 1 when present and 0 when absent; the other sections
 * are written with no flag and so must be non-null. Since photos is not parcelled, a profile
 * rebuilt from a parcel gets the default of three empty photo lists.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyProfile(

    @SerializedName("id")
    val id: Long,

    @SerializedName("personal")
    val personal: MyProfilePersonal,

    @SerializedName("settings")
    val settings: MyProfileSettings,

    @SerializedName("social")
    val social: MyProfileSocial,

    @SerializedName("verifications")
    val verifications: MyProfileVerifications?,

    @SerializedName("powermessages")
    val powerMessages: MyProfilePowerMessages,

    @SerializedName("phrases")
    val phrases: List<String>?

) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes. phrases comes back null when it was written
     * as null, because writeStringList and createStringArrayList keep that distinction.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        MyProfilePersonal.createFromParcel(parcel),
        MyProfileSettings.createFromParcel(parcel),
        MyProfileSocial.createFromParcel(parcel),
        if (parcel.readInt() != 0) MyProfileVerifications.createFromParcel(parcel) else null,
        MyProfilePowerMessages.createFromParcel(parcel),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        personal.writeToParcel(parcel, 0)
        settings.writeToParcel(parcel, 0)
        social.writeToParcel(parcel, 0)
        // The flag lets the reader skip MyProfileVerifications.createFromParcel entirely when the
        // section was absent.
        if (verifications != null) {
            parcel.writeInt(1)
            verifications.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        powerMessages.writeToParcel(parcel, 0)
        parcel.writeStringList(phrases)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyProfile> {

        override fun createFromParcel(parcel: Parcel): MyProfile {
            return MyProfile(parcel)
        }

        override fun newArray(size: Int): Array<MyProfile?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Declared outside the primary constructor, so it is left out of equals, hashCode, toString,
     * copy and the parcel.
     */

    @SerializedName("photos")
    val photos: MyProfilePhotos = MyProfilePhotos(
        listOf(),
        listOf(),
        listOf()
    )

}
