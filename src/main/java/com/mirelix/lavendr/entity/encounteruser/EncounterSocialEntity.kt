/*
 * Carries an encounter's social account identifiers, an Instagram name and id and a Facebook id,
 * each nullable and filled from JSON by Gson. The entity is Parcelable, written and read as three
 * strings in declared order.
 */
package com.mirelix.lavendr.entity.encounteruser

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EncounterSocialEntity(

    @SerializedName("instagram_name")
    val instagramName: String?,

    @SerializedName("instagram_id")
    private val instagramId: String?,

    @SerializedName("facebook_id")
    val facebookId: String?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in constructor order, as createFromParcel reads it back. A null string is written as
     * null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(instagramName)
            writeString(instagramId)
            writeString(facebookId)
        }
    }

    companion object CREATOR : Parcelable.Creator<EncounterSocialEntity> {

        override fun createFromParcel(
            parcel: Parcel
        ): EncounterSocialEntity {
            return with(parcel) {
                // Positional reads must stay in step with writeToParcel. Swapping two fields here
                // would silently mix up the ids.
                EncounterSocialEntity(
                    readString(),
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<EncounterSocialEntity?> {
            return arrayOfNulls(size)
        }

    }
}
