/*
 * Models a snap video message that Android can pass between components by flattening it into a
 * Parcel and rebuilding it through CREATOR. Parcels are read back by position, so writeToParcel
 * and createFromParcel must handle the fields in the same order.
 */
package com.mirelix.lavendr.model.entity.view

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SnapVideoMessage(
        override var key: String? = null,
        override val sentDate: Date,
        override val senderId: Long,
        val snapViewedDate: Date? = null,
        override val id: Long = 0,
        override val videoUrl: String = "missing_video_url",
        val thumbnailUrl: String = "missing_video_thumbnail_url"
) : VideoMessage, Parcelable {
    override fun describeContents() = 0

    /**
     * Unlike SnapPhotoMessage, id is written before the URLs, with videoUrl ahead of thumbnailUrl.
     * The reader below follows this order, not the photo one.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(key)
        writeSerializable(sentDate)
        writeLong(senderId)
        writeSerializable(snapViewedDate)
        writeLong(id)
        writeString(videoUrl)
        writeString(thumbnailUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SnapVideoMessage> = object : Parcelable.Creator<SnapVideoMessage> {
            // The two string reads are asserted non-null, matching the non-null videoUrl and
            // thumbnailUrl written above.
            override fun createFromParcel(parcel: Parcel) = SnapVideoMessage(
                    parcel.readString(),
                    parcel.readSerializable() as Date,
                    parcel.readLong(),
                    parcel.readSerializable() as Date?,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<SnapVideoMessage?>(size)
        }
    }
}
