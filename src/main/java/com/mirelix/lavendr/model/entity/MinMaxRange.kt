/*
 * Holds an integer min and max pair mapped by Gson from the "min" and "max" keys, and parcels it
 * as two plain ints, so the Parcel constructor must read them in the same min-then-max order that
 * writeToParcel writes.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MinMaxRange (

    @SerializedName("min")
    val min: Int,

    @SerializedName("max")
    val max: Int

) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(min)
        parcel.writeInt(max)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MinMaxRange> {
        override fun createFromParcel(parcel: Parcel): MinMaxRange {
            return MinMaxRange(parcel)
        }

        override fun newArray(size: Int): Array<MinMaxRange?> {
            return arrayOfNulls(size)
        }
    }

}
