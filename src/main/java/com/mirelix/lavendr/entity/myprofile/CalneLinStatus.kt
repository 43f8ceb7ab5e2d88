package com.mirelix.lavendr.entity.myprofile

import android.os.Parcel
import android.os.Parcelable

import wa.c_2

enum class CalneLinStatus(private val value: String) : Parcelable {
    @c_2("waiting") WAITING("waiting"),
    @c_2("approved") APPROVED("approved"),
    @c_2("rejected") REJECTED("rejected"),
    @c_2("none") NONE("none");

    override fun describeContents(): Int = 0
    /**
     * The constant name is parcelled, not `value`, so renaming a constant breaks older parcels.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalneLinStatus> {
            // Throws on a null or unknown name rather than falling back to NONE.
            override fun createFromParcel(parcel: Parcel): CalneLinStatus =
                CalneLinStatus.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<CalneLinStatus>(size)
        }
    }
}
