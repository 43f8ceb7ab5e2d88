/*
 * Photo message that can go through an Android Parcel. writeToParcel and CREATOR must handle the
 * same fields in the same order (key, sentDate, senderId, url, id), or reading back shifts every
 * value.
 */
package com.mirelix.lavendr.model.entity.view

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class NonDisappearingPhotoMessage(override var key: String? = null,
                                       override val sentDate: Date,
                                       override val senderId: Long,
                                       override val url: String = "missing_photo_url",
                                       override val id: Long = 0L) : PhotoMessage, Parcelable {


    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        // The Date goes through Java serialization and is cast back to Date on read.
        out.writeSerializable(sentDate)
        out.writeLong(senderId)
        out.writeString(url)
        out.writeLong(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NonDisappearingPhotoMessage> {
            // Reads the fields back in the order writeToParcel wrote them. key may come back null,
            // while url is asserted non-null because it was written from a non-null property.
            override fun createFromParcel(parcel: Parcel) =
                    NonDisappearingPhotoMessage(
                            parcel.readString(),
                            parcel.readSerializable() as Date,
                            parcel.readLong(),
                            parcel.readString()!!,
                            parcel.readLong())

            override fun newArray(size: Int): Array<NonDisappearingPhotoMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
