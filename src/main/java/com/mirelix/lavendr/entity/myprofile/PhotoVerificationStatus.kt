package com.mirelix.lavendr.entity.myprofile

import android.os.Parcel
import android.os.Parcelable

import wa.c_2

enum class PhotoVerificationStatus(val value: String) : Parcelable {
    @c_2("waiting") WAITING("waiting"),
    @c_2("approved") APPROVED("approved"),
    @c_2("rejected") REJECTED("rejected"),
    @c_2("none") NONE("none"),
    @c_2("required") REQUIRED("required");

    override fun describeContents(): Int = 0
    /**
     * The constant name is parcelled, not `value`, so renaming a constant breaks older parcels.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoVerificationStatus> {
            // Throws on a null or unknown name. Only findByValue falls back to NONE.
            override fun createFromParcel(parcel: Parcel): PhotoVerificationStatus =
                PhotoVerificationStatus.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PhotoVerificationStatus>(size)
        }

        /**
         * Matching ignores case, so "REJECTED" or "rejected" gives REJECTED. Null or unknown text
         * such as "pending" gives NONE.
         */
        fun findByValue(value: String?): PhotoVerificationStatus {
            return value?.let { findByValue ->
                PhotoVerificationStatus.values().find {
                    it.value.equals(findByValue, true)
                } ?: PhotoVerificationStatus.NONE
            } ?: PhotoVerificationStatus.NONE
        }
    }
}
