/*
 * Holds a set of search filters mapped by Gson and carried through Android parcels. The three
 * MinMaxRange values are written inline through their own writeToParcel and read back through
 * MinMaxRange.createFromParcel, with no marker around them. Because of this, the field order in
 * writeToParcel and in the Parcel constructor must match exactly, or every later field is read
 * from the wrong bytes.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyFilters(

    @SerializedName("looking_for")
    val lookingFor: List<String>,

    @SerializedName("age")
    val ageRange: MinMaxRange,

    @SerializedName("distance")
    val distance: Int,

    @SerializedName("weight")
    val weight: MinMaxRange,

    @SerializedName("height")
    val height: MinMaxRange,

    @SerializedName("relationship")
    val relationship: List<String>,

    @SerializedName("role")
    val role: List<String>,

    @SerializedName("only_verified")
    val verified: Boolean


) : Parcelable {


    /**
     * A null string list read from the parcel becomes an empty list here. verified is rebuilt from
     * the int written last, where 1 means true and 0 means false.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList().orEmpty(),
        MinMaxRange.createFromParcel(parcel),
        parcel.readInt(),
        MinMaxRange.createFromParcel(parcel),
        MinMaxRange.createFromParcel(parcel),
        parcel.createStringArrayList().orEmpty(),
        parcel.createStringArrayList().orEmpty(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(lookingFor)
        ageRange.writeToParcel(parcel, 0)
        parcel.writeInt(distance)
        weight.writeToParcel(parcel, 0)
        height.writeToParcel(parcel, 0)
        parcel.writeStringList(relationship)
        parcel.writeStringList(role)
        parcel.writeInt(if (verified) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyFilters> {

        override fun createFromParcel(parcel: Parcel): MyFilters {
            return MyFilters(parcel)
        }

        override fun newArray(size: Int): Array<MyFilters?> {
            return arrayOfNulls(size)
        }

    }

}
