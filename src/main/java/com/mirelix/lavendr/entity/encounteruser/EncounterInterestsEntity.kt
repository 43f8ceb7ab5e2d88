/*
 * Carries two lists of interest strings, shared and differing, and implements Parcelable so
 * Android can pass it between components.
 */
package com.mirelix.lavendr.entity.encounteruser

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EncounterInterestsEntity(
    @SerializedName("in_common") private var inCommon: MutableList<String>? = null,
    @SerializedName("different") private var different: MutableList<String>? = null
) : Parcelable {

    /**
     * Writes inCommon before different, and createFromParcel must read them in that same order. A
     * null list is written as a null marker.
     */
    override fun writeToParcel(parcel: Parcel, index: Int) = with(parcel) {
        writeStringList(inCommon)
        writeStringList(different)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EncounterInterestsEntity> {
        /**
         * createStringArrayList returns null for a list written as null, so nullness survives the
         * round trip.
         */
        override fun createFromParcel(parcel: Parcel): EncounterInterestsEntity {
            return parcel.run {
                EncounterInterestsEntity(
                    createStringArrayList(),
                    createStringArrayList()
                )
            }
        }

        override fun newArray(size: Int): Array<EncounterInterestsEntity?> {
            return arrayOfNulls(size)
        }
    }
}
