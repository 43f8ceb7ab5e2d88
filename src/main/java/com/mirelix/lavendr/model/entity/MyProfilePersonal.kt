/*
 * Holds a profile's personal details as Gson-mapped fields and writes them to an Android parcel in
 * declaration order, with nullable strings carried by the parcel's own null handling. name and
 * email are mutable, while the rest are fixed after construction. birthday is kept as the raw
 * string and is turned into a Date only through birthdayDate, which relies on DateParser.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.prefs.DateParser
import java.util.Date

data class MyProfilePersonal(

    @SerializedName("name")
    var name: String,

    @SerializedName("email")
    var email: String?,

    @SerializedName("birthday")
    val birthday: String?,

    @SerializedName("about")
    val about: String?,

    @SerializedName("height")
    val height: Float,

    @SerializedName("weight")
    val weight: Float,

    @SerializedName("distance")
    val distance: Int,

    @SerializedName("relationship")
    val relationship: String?,

    @SerializedName("role")
    val role: String?

) : Parcelable {

    /**
     * name is the only non-null string, so a null read for it becomes an empty string. The read
     * order mirrors writeToParcel, and reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(birthday)
        parcel.writeString(about)
        // Height and weight travel as floats here, while MyFilters carries its height and weight
        // bounds as Int ranges.
        parcel.writeFloat(height)
        parcel.writeFloat(weight)
        parcel.writeInt(distance)
        parcel.writeString(relationship)
        parcel.writeString(role)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyProfilePersonal> {

        override fun createFromParcel(parcel: Parcel): MyProfilePersonal {
            return MyProfilePersonal(parcel)
        }

        override fun newArray(size: Int): Array<MyProfilePersonal?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Parses birthday on every access rather than caching it, so each call repeats the parse. For
     * a null or unreadable birthday, the result is the epoch.
     */
    val birthdayDate: Date
        get() = DateParser.parse(birthday) ?: Date(0)

}
