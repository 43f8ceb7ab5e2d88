/*
 * Holds a profile's social links as parsed by Gson and passes them between Android components as a
 * Parcelable, with the optional Spotify part embedded into the same Room row. Parcel writing and
 * reading must use the same order: the Facebook flag as 0/1, the Instagram name, then a 0/1 marker
 * before the optional Spotify block.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import com.google.gson.annotations.SerializedName

data class ProfileSocial(
    @SerializedName("facebook") val hasFacebook: Boolean,
    @SerializedName("instagram") val instagramName: String?,
    @SerializedName("spotify") @Embedded var spotify: ProfileSpotify?
) : Parcelable {
    /**
     * Depends only on whether the name is null, not on what the name contains.
     */
    val hasInstagram: Boolean get() = instagramName != null

    constructor (parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else ProfileSpotify.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasFacebook) 1 else 0)
        parcel.writeString(instagramName)
        if (spotify == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            spotify!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProfileSocial> {
        override fun createFromParcel(parcel: Parcel): ProfileSocial = ProfileSocial(parcel)
        override fun newArray(size: Int): Array<ProfileSocial?> = arrayOfNulls(size)
    }
}
