/*
 * Models a snap photo message that Android can pass between components by flattening it into a
 * Parcel and rebuilding it through CREATOR. Parcels are read back by position, so writeToParcel
 * and createFromParcel must handle the fields in the same order.
 */
package com.mirelix.lavendr.model.entity.view

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SnapPhotoMessage(
        override var key: String? = null,
        override val sentDate: Date,
        override val senderId: Long,
        val snapViewedDate: Date? = null,
        override val url: String = "missing_photo_url",
        override val id: Long = 0
) : PhotoMessage, Parcelable {
    override fun describeContents() = 0

    /**
     * Both dates go through Java serialization, which lets snapViewedDate be written as null when
     * the snap has not been viewed.
     */
    override fun writeToParcel(out: Parcel, flags: Int)  = with(out) {
        writeString(key)
        writeSerializable(sentDate)
        writeLong(senderId)
        writeSerializable(snapViewedDate)
        writeString(url)
        writeLong(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SnapPhotoMessage> = object : Parcelable.Creator<SnapPhotoMessage> {
            // Reads in the write order: key, sentDate, senderId, snapViewedDate, url, then id. The
            // url read is asserted non-null to match the declared type.
            override fun createFromParcel(parcel: Parcel) = SnapPhotoMessage(
                    parcel.readString(),
                    parcel.readSerializable() as Date,
                    parcel.readLong(),
                    parcel.readSerializable() as Date?,
                    parcel.readString()!!,
                    parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<SnapPhotoMessage?>(size)
        }
    }
}
