/*
 * Enum of four review states, each mapped by Gson from its lowercase JSON string and parcelled by
 * constant name.
 */
package com.mirelix.lavendr.entity.myprofile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class CalneLinStatus(private val value: String) : Parcelable {
    @SerializedName("waiting") WAITING("waiting"),
    @SerializedName("approved") APPROVED("approved"),
    @SerializedName("rejected") REJECTED("rejected"),
    @SerializedName("none") NONE("none");

    override fun describeContents(): Int = 0
    /**
     * Writes the constant name, not the lowercase value, because createFromParcel rebuilds the
     * constant through valueOf, which matches names exactly. A null or unknown string there
     * throws.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalneLinStatus> {
            override fun createFromParcel(parcel: Parcel): CalneLinStatus =
                CalneLinStatus.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<CalneLinStatus>(size)
        }
    }
}
