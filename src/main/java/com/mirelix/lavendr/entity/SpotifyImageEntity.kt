package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SpotifyImageEntity(@SerializedName("url") val url: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(url)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpotifyImageEntity> {
            override fun createFromParcel(parcel: Parcel) = SpotifyImageEntity(parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<SpotifyImageEntity>(size)
        }
    }
}
