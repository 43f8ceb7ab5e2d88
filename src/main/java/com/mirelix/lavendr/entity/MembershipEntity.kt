/*
 * Holds the signed-in member's account state: an id, access token, profile-completion flags,
 * premium status, optional verifications and age. Gson fills it from JSON, and the Parcelable
 * methods let Android copy it between components. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so adding or moving a field means changing both together.
 */
package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.model.entity.profile.ProfileVerifications

data class MembershipEntity(
    @SerializedName("id")
    val id: Long,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("admin")
    val isAdmin: Boolean,
    @SerializedName("has_photo")
    val hasPhoto: Boolean,
    @SerializedName("has_name")
    val hasName: Boolean,
    @SerializedName("has_birthday")
    val hasBirthday: Boolean,
    @SerializedName("has_email")
    private val hasEmail: Boolean,
    @SerializedName("is_new_user")
    val isNewUser: Boolean,
    @SerializedName("has_instagram")
    private val hasInstagram: Boolean,
    @SerializedName("has_premium")
    val hasPremium: Boolean,
    @SerializedName("verifications")
    private val verifications: ProfileVerifications?,
    @SerializedName("age")
    private var age: Int,
) : Parcelable {
    /**
     * Booleans travel as ints, with any nonzero value read as true; readString()!! throws if the
     * parcel holds null in the token's position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ProfileVerifications.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    )

    /**
     * True only when verifications is present and its email status equals REQUIRED; a null
     * verifications object gives false.
     */
    val isEmailVerificationRequired: Boolean
        get() = verifications?.email == EmailVerificationStatus.REQUIRED

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(accessToken)
        parcel.writeInt(if (isAdmin) 1 else 0)
        parcel.writeInt(if (hasPhoto) 1 else 0)
        parcel.writeInt(if (hasName) 1 else 0)
        parcel.writeInt(if (hasBirthday) 1 else 0)
        parcel.writeInt(if (hasEmail) 1 else 0)
        parcel.writeInt(if (isNewUser) 1 else 0)
        parcel.writeInt(if (hasInstagram) 1 else 0)
        parcel.writeInt(if (hasPremium) 1 else 0)
        // A 1 or 0 marker before the optional verifications lets the reader tell null apart: for
        // example, a 0 makes the constructor skip ProfileVerifications and read the next int as
        // age.
        if (verifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            verifications.writeToParcel(parcel, flags)
        }
        parcel.writeInt(age)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MembershipEntity> {
        override fun createFromParcel(parcel: Parcel): MembershipEntity {
            return MembershipEntity(parcel)
        }

        override fun newArray(size: Int): Array<MembershipEntity?> {
            return arrayOfNulls(size)
        }
    }
}
