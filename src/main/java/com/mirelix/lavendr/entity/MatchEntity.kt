/*
 * Carries a match record that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. writeToParcel and the private parcel constructor must keep the same field order:
 * id, name, the isMatch flag as an int, the photo count, then each photo through Photo's own
 * parcel methods.
 */
package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mirelix.lavendr.model.entity.Photo

data class MatchEntity(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("match")
    private val isMatch: Boolean,
    @SerializedName("photos")
    val photos: ArrayList<Photo>,
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        name = parcel.readString(),
        isMatch = parcel.readInt() != 0,
        photos = parcel.readInt().let { size ->
            ArrayList<Photo>(size).apply {
                // Reads back as many photos as the count written before them, so a count of zero
                // gives an empty list.
                repeat(size) {
                    add(Photo.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(if (isMatch) 1 else 0)
        dest.writeInt(photos.size)
        photos.forEach { photo ->
            photo.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MatchEntity> {
        override fun createFromParcel(parcel: Parcel): MatchEntity {
            return MatchEntity(parcel)
        }

        override fun newArray(size: Int): Array<MatchEntity?> {
            return arrayOfNulls(size)
        }
    }
}
