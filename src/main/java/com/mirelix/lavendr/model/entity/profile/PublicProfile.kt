/*
 * Represents another user's profile as received from JSON, combining personal data and photos with
 * optional social, verification and relation parts, and passes it between components as a
 * Parcelable. Parceling writes id, personal and photos without markers, then each optional part
 * behind a 0/1 marker. The parcel constructor reads them in the same order, using
 * parcelize-generated creators for the two relation types.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

data class PublicProfile(
    @SerializedName("id") val id: Long,
    @SerializedName("personal") val personal: ProfilePersonal,
    @SerializedName("photos") val photos: ProfilePhotos,
    @SerializedName("social") val social: ProfileSocial?,
    @SerializedName("verifications") val verifications: ProfileVerifications?,
    @SerializedName("relation") var relationOld: ProfileRelation?,
    @SerializedName("relations") var relations: ProfileRelations? = null
) : Parcelable {
    // Falls back to a relation built from the newer relations data when the old one is absent
    val relation: ProfileRelation
        get() {
            if (relationOld != null)
                return relationOld!!

            // Each missing level counts as false, so with relations null the result is
            // liked=false, matched=false, powermessaged=false.
            val liked = relations?.received?.liked ?: false
            val matched = relations?.isMatched ?: false
            val lit = relations?.received?.powermessaged ?: false

            return ProfileRelation(
                liked = liked,
                matched = matched,
                powermessaged = lit
            )
        }

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        ProfilePersonal.CREATOR.createFromParcel(parcel),
        ProfilePhotos.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null
        else ProfileSocial.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null
        else ProfileVerifications.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null
        else parcelableCreator<ProfileRelation>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null
        else parcelableCreator<ProfileRelations>().createFromParcel(parcel)
    )

    /**
     * personal and photos are non-null and take no marker; adding or reordering a field needs the
     * same change in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        personal.writeToParcel(parcel, flags)
        photos.writeToParcel(parcel, flags)
        if (social == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            social.writeToParcel(parcel, flags)
        }
        if (verifications == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            verifications.writeToParcel(parcel, flags)
        }
        if (relationOld == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            relationOld!!.writeToParcel(parcel, flags)
        }
        if (relations == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            relations!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PublicProfile> {
        override fun createFromParcel(parcel: Parcel): PublicProfile =
            PublicProfile(parcel)

        override fun newArray(size: Int): Array<PublicProfile?> = arrayOfNulls(size)
    }
}
