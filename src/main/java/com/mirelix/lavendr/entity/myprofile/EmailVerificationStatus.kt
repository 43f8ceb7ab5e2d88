/*
 * Enum of email verification states, each carrying its JSON string and an optional string resource
 * for an info box; NONE carries none. Gson maps JSON by serialized name, and parcelling writes the
 * constant name and reads it back with valueOf. findByValue turns a raw string into a constant and
 * falls back to NONE.
 */
package com.mirelix.lavendr.entity.myprofile

import android.os.Parcel
import android.os.Parcelable

import com.mirelix.lavendr.R

import com.google.gson.annotations.SerializedName

enum class EmailVerificationStatus(val value: String, val infoBoxRes: Int?) : Parcelable {
    @SerializedName("approved") APPROVED("approved", R.string.R5),
    @SerializedName("waiting") WAITING("waiting", R.string.Qd),
    @SerializedName("required") REQUIRED("required", R.string.Qd),
    @SerializedName("none") NONE("none", null);

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmailVerificationStatus> {
            override fun createFromParcel(parcel: Parcel): EmailVerificationStatus =
                EmailVerificationStatus.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<EmailVerificationStatus>(size)
        }

        /**
         * Compares against value without regard to case, so "Waiting" yields WAITING. Both null
         * and an unmatched string such as "pending" yield NONE, so the result is never null.
         */
        fun findByValue(value: String?): EmailVerificationStatus {
            return value?.let { findByValue ->
                EmailVerificationStatus.values().find {
                    it.value.equals(findByValue, true)
                } ?: EmailVerificationStatus.NONE
            } ?: EmailVerificationStatus.NONE
        }
    }
}
