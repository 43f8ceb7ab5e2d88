/*
 * Holds a country and state pair that Gson fills from JSON keys of the same names. Android parcels
 * carry it as two strings, written and read back in the same order.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Location(@SerializedName("country") val country: String?, @SerializedName("state") val state: String?) : Parcelable {

    /**
     * Reads the strings in the order writeToParcel wrote them, and either one may come back null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(country)
            writeString(state)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
            override fun createFromParcel(source: Parcel): Location = Location(source)
            override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
        }
    }
}
