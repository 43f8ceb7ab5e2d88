/*
 * Holds an integer range read from the JSON keys min and max, and carries it through a parcel as
 * two ints with min first.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MinMaxRange (@SerializedName("min") val min: Int, @SerializedName("max") val max: Int) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes. Nothing here checks that min is at most
     * max, so a parcel holding min 30 and max 18 comes back unchanged.
     */
    constructor(source: Parcel) : this (
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(min)
        dest.writeInt(max)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MinMaxRange> = object : Parcelable.Creator<MinMaxRange> {
            override fun createFromParcel(source: Parcel): MinMaxRange = MinMaxRange(source)

            override fun newArray(size: Int): Array<MinMaxRange?> = arrayOfNulls(size)
        }
    }
}
