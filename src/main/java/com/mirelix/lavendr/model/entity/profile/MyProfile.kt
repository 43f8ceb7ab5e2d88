/*
 * Stores a profile as one Room row in the my_profiles table, with each embedded group flattened
 * into columns, and Gson maps it from JSON. The parcel constructor and writeToParcel form a pair
 * that both use the order id, personal, settings, social, verifications, power messages, phrases,
 * location. Because of this, a change to one must be matched in the other.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "my_profiles")
data class MyProfile @JvmOverloads constructor(
    @PrimaryKey
    @SerializedName("id")
    val id: Long,
    @Embedded
    @SerializedName("personal")
    val personal: ProfilePersonal,
    @Embedded
    @SerializedName("settings")
    val settings: MyProfileSettings,
    @Embedded
    @SerializedName("social")
    val social: ProfileSocial,
    @Embedded
    @SerializedName("verifications")
    val verifications: ProfileVerifications?,
    @Embedded
    @SerializedName("powermessages")
    val powerMessages: MyProfilePowerMessages,
    @SerializedName("phrases")
    val phrases: List<String>?,
    @Embedded
    @SerializedName("location")
    val location: Location,
    /**
     * Room ignores this field and the parcel never writes it. So every profile loaded from the
     * database or a parcel starts with three empty photo lists. A change of photos alone makes an
     * unequal profile.
     */
    @Ignore
    @SerializedName("photos")
    val photos: ProfilePhotos = ProfilePhotos(emptyList(), emptyList(), emptyList())
): Parcelable {

    /**
     * Reads each part in the written order through the nested type's constructor or CREATOR. The
     * int before verifications is a presence flag: a 0 gives null, and any other value reads the
     * nested object.
     */
    constructor(source: Parcel) : this (
            source.readLong(),
        ProfilePersonal.CREATOR.createFromParcel(source),
        MyProfileSettings(source),
        ProfileSocial.CREATOR.createFromParcel(source),
            source.readInt().let { if (it == 0) null else ProfileVerifications.CREATOR.createFromParcel(source) },
        MyProfilePowerMessages(source),
            source.createStringArrayList(),
        Location(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        personal.writeToParcel(dest, flags)
        settings.writeToParcel(dest, flags)
        social.writeToParcel(dest, flags)
        // Writes 0 when verifications is missing, or 1 followed by its fields otherwise, to match
        // the flag that the parcel constructor reads.
        verifications.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        powerMessages.writeToParcel(dest, flags)
        // A null phrases list is written so that createStringArrayList reads it back as null
        // rather than as an empty list.
        dest.writeStringList(phrases)
        location.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfile> = object : Parcelable.Creator<MyProfile> {
            override fun createFromParcel(source: Parcel): MyProfile = MyProfile(source)

            override fun newArray(size: Int): Array<MyProfile?> = arrayOfNulls(size)
        }
    }
}
