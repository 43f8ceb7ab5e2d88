/*
 * Summarizes new likes for display: a count, large and small photo URLs, a blur hash, a name and a
 * premium flag, where only the count and flag are non-null. It is Parcelable so it can be passed
 * between Android components.
 */
package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable

data class NewLikes(
    val newLikesCount: Int,
    val largePhotoUrl: String?,
    val smallPhotoUrl: String?,
    val blurHash: String?,
    val name: String?,
    val premium: Boolean
) : Parcelable {

    /**
     * Fields are read in the same order writeToParcel writes them, and premium comes back true for
     * any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(newLikesCount)
        parcel.writeString(largePhotoUrl)
        parcel.writeString(smallPhotoUrl)
        parcel.writeString(blurHash)
        parcel.writeString(name)
        parcel.writeInt(if (premium) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewLikes> {
        override fun createFromParcel(parcel: Parcel): NewLikes {
            return NewLikes(parcel)
        }

        override fun newArray(size: Int): Array<NewLikes?> {
            return arrayOfNulls(size)
        }
    }
}
