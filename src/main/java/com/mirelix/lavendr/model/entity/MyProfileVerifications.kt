/*
 * Holds the photo and email verification states as nullable enums. Each is parcelled as a presence
 * int followed by the name of the enum constant.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus

data class MyProfileVerifications(@SerializedName("photo") val photo: PhotoVerificationStatus?,
                                  @SerializedName("email") val email: EmailVerificationStatus?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MyProfileVerifications> {
        override fun createFromParcel(parcel: Parcel): MyProfileVerifications {
            return MyProfileVerifications(
                if (parcel.readInt() != 0) PhotoVerificationStatus.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) EmailVerificationStatus.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<MyProfileVerifications?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null photo status is not equal to APPROVED, so this returns false for it.
     */
    fun isPhotoApproved(): Boolean = photo == PhotoVerificationStatus.APPROVED

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The constant's name is written rather than its ordinal, so reordering the enum constants
        // does not change which value is read back.
        photo?.let {
            parcel.writeInt(1)
            parcel.writeString(photo.name)
        } ?: run { parcel.writeInt(0) }

        email?.let {
            parcel.writeInt(1)
            parcel.writeString(email.name)
        } ?: run { parcel.writeInt(0) }
    }
}
