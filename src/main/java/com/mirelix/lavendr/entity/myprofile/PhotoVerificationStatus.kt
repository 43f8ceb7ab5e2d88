/*
 * Enum of five photo verification states, each holding its JSON string. Gson uses the serialized
 * names, and parcelling writes the constant name and rebuilds the constant with valueOf.
 * findByValue resolves raw strings.
 */
package com.mirelix.lavendr.entity.myprofile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class PhotoVerificationStatus(val value: String) : Parcelable {
    @SerializedName("waiting") WAITING("waiting"),
    @SerializedName("approved") APPROVED("approved"),
    @SerializedName("rejected") REJECTED("rejected"),
    @SerializedName("none") NONE("none"),
    @SerializedName("required") REQUIRED("required");

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoVerificationStatus> {
            override fun createFromParcel(parcel: Parcel): PhotoVerificationStatus =
                PhotoVerificationStatus.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PhotoVerificationStatus>(size)
        }

        /**
         * Searches values in declaration order, ignoring case, so "APPROVED" gives APPROVED. Null
         * or an unknown string falls back to NONE, so callers never receive null.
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
