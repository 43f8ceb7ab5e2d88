/*
 * Holds a profile's personal details, read from JSON by the Gson field names, and passes them
 * between Android components as a Parcelable. The companion's writeFields and readFromParcel set
 * one fixed field order that both directions must follow, and CREATOR and writeToParcel both go
 * through them. Display helpers build a name-with-age string, an age that falls back to the
 * birthday, and a distance text picked from string resources by unit and size.
 */
package com.mirelix.lavendr.model.entity.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.room.Ignore

import app.ext.readNullableInt
import app.prefs.DateParser
import app.prefs.Distance

import com.mirelix.lavendr.R

import java.util.Date

import com.google.gson.annotations.SerializedName

data class ProfilePersonal(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("email") val email: String?,
    @field:SerializedName("birthday") val birthday: String?,
    @field:SerializedName("about") val about: String?,
    @field:SerializedName("height") val height: Float = 0f,
    @field:SerializedName("weight") val weight: Float = 0f,
    @field:SerializedName("distance") val distance: Int?,
    @field:SerializedName("relationship") val relationship: String?,
    @field:SerializedName("role") val role: String?,
    @field:SerializedName("traveler") val traveler: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfilePersonal> {
            override fun createFromParcel(parcel: Parcel): ProfilePersonal {
                return readFromParcel(parcel)
            }
            override fun newArray(size: Int): Array<ProfilePersonal?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads the fields in exactly the order writeFields writes them. A null name becomes an
         * empty string, and _age is set after construction because it is not a constructor
         * parameter.
         */
        fun readFromParcel(parcel: Parcel): ProfilePersonal {
            val name = parcel.readString() ?: ""
            return ProfilePersonal(
                name,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readNullableInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            ).apply {
                _age = parcel.readNullableInt()
            }
        }

        /**
         * Nullable ints are written as -1 and the boolean as 1 or 0, so every slot is a plain int.
         * Adding or moving a field here needs the same change in readFromParcel.
         */
        fun writeFields(personal: ProfilePersonal, parcel: Parcel, flags: Int) {
            parcel.writeString(personal.name)
            parcel.writeString(personal.email)
            parcel.writeString(personal.birthday)
            parcel.writeString(personal.about)
            parcel.writeFloat(personal.height)
            parcel.writeFloat(personal.weight)
            parcel.writeInt(personal.distance ?: -1)
            parcel.writeString(personal.relationship)
            parcel.writeString(personal.role)
            parcel.writeInt(if (personal.traveler) 1 else 0)
            parcel.writeInt(personal._age ?: -1)
        }
    }

    @field:SerializedName("age") @Ignore var _age: Int? = null

    val displayName: String get() = name

    /**
     * For name "Ana" and ageYears 29 this gives "Ana 29"; with no age it is just the name.
     */
    val nameWithAge: String get() = ageYears?.let { age ->
        "$name $age"
    } ?: name

    /**
     * Returns the stored age, or the age computed from [birthday] when the stored
     * value is not positive. Returns null when no age is stored.
     */
    val ageYears: Int? get() = _age?.let { year ->
        if ( year > 0 ) year else birthdayDate?.let { date ->
            DateParser.yearsSince( date )
        }
    }

    /**
     * Parsed again on every read, with no caching.
     */
    val birthdayDate: Date? get() = DateParser.parse( birthday )

    /**
     * Returns the [Distance] built from [distance], or null when no distance is set.
     */
    val distanceMeasure: Distance? get() = distance?.let { value ->
        Distance(value)
    }

    /**
     * Returns the formatted distance, or an empty string when no distance is set.
     * @param [miles] Selects the miles resources instead of the kilometers ones.
     * @param [context] An [Android Context][Context] required to access application resources.
     */
    fun formatDistance( miles: Boolean, context: Context ) : String {
        // With miles true and inMiles() at 1 or less, the no-argument resource Z7 is used; a
        // larger value, say 12, is passed into the format resource L5. The kilometer branch works
        // the same way with a8 and M5.
        return distanceMeasure?.run {
            if ( miles ) {
                val units = inMiles()
                if ( units <= 1 ) context.getString( R.string.Z7 )
                else context.getString( R.string.L5, units )
            } else {
                val units = inKilometers()
                if ( units <= 1 ) context.getString( R.string.a8 )
                else context.getString( R.string.M5, units )
            }
        } ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Delegating to the companion keeps writing and reading in one place with one field order.
        Companion.writeFields(this, dest, flags)
    }
}
