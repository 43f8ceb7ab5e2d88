/*
 * Holds the linked social accounts: a Facebook flag, an optional Instagram name and an optional,
 * reassignable Spotify block. They are parcelled in that order, with a presence int before the
 * Spotify data.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MyProfileSocial(@SerializedName("facebook") val hasFacebook: Boolean,
                           @SerializedName("instagram") val instagramName: String?,
                           @SerializedName("spotify") var spotify: MyProfileSpotify?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MyProfileSocial> {
        override fun createFromParcel(parcel: Parcel): MyProfileSocial {
            return MyProfileSocial(
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) MyProfileSpotify.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<MyProfileSocial?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Derived from instagramName rather than stored, so it is never parcelled. Any non-null name
     * counts as having Instagram.
     */
    val hasInstagram: Boolean
        get() = instagramName != null

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasFacebook) 1 else 0)
        parcel.writeString(instagramName)
        spotify?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run { parcel.writeInt(0) }
    }

}
