/*
 * Carries a profile's verification states for photo, email and korea, plus a photo rejection
 * reason, mapped from JSON names and stored in Room under verification_ prefixed columns. Each
 * nullable status is parceled as a 0/1 marker followed by the status itself. The parcel
 * constructor reads the markers and values in exactly the order they are written.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.entity.myprofile.CalneLinStatus
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus
import com.google.gson.annotations.SerializedName

data class ProfileVerifications(
    @SerializedName("photo") @ColumnInfo(name = "verification_photo") val photo: PhotoVerificationStatus?,
    @SerializedName("emailV2") @ColumnInfo(name = "verification_email") val email: EmailVerificationStatus?,
    @SerializedName("photo_rejection_reason") @ColumnInfo(name = "verification_photo_rejection_reason") val rejectReason: String?,
    @SerializedName("korea") @ColumnInfo(name = "verification_korea") val korea: CalneLinStatus?
) : Parcelable {
    /**
     * Counts both NONE and APPROVED as verified; a null email status or any other value yields
     * false.
     */
    val isEmailVerified: Boolean
        get() = email == EmailVerificationStatus.NONE || email == EmailVerificationStatus.APPROVED
    val isPhotoApproved: Boolean
        get() = photo == PhotoVerificationStatus.APPROVED

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PhotoVerificationStatus.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else EmailVerificationStatus.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else CalneLinStatus.CREATOR.createFromParcel(
            parcel
        )
    )

    /**
     * The order must match the parcel constructor: photo, email, reason, then korea. A null status
     * writes only 0, so the reader skips its createFromParcel call.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        photo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        email?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(rejectReason)
        korea?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProfileVerifications> {
        override fun createFromParcel(parcel: Parcel): ProfileVerifications =
            ProfileVerifications(parcel)

        override fun newArray(size: Int): Array<ProfileVerifications?> = arrayOfNulls(size)
    }
}
