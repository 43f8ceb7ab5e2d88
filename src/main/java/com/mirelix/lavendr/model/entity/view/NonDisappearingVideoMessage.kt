/*
 * A video message that can be passed through an Android Parcel. writeToParcel writes the six
 * fields in a fixed order, and the CREATOR must read them back in that same order.
 */
package com.mirelix.lavendr.model.entity.view

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class NonDisappearingVideoMessage(
    override var key: String? = null,
    override val sentDate: Date,
    override val senderId: Long,
    override val id: Long = 0L,
    override val videoUrl: String = DEFAULT_VIDEO,

    val thumbnailUrl: String = DEFAULT_THUMBNAIL
) : VideoMessage, Parcelable {

    companion object {
        /**
         * These defaults are used when no video or thumbnail url is passed to the constructor.
         */
        private const val DEFAULT_VIDEO = "missing_video_url"
        private const val DEFAULT_THUMBNAIL = "missing_video_thumbnail_url"

        @JvmField
        val CREATOR = object : Parcelable.Creator<NonDisappearingVideoMessage> {
            override fun createFromParcel(parcel: Parcel): NonDisappearingVideoMessage {
                // The arguments follow the constructor order. The key may come back as null, while
                // each url read is asserted non-null and throws if a null string was written.
                return NonDisappearingVideoMessage(
                    parcel.readString(),
                    parcel.readSerializable() as Date,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NonDisappearingVideoMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeSerializable(sentDate)
        out.writeLong(senderId)
        out.writeLong(id)
        out.writeString(videoUrl)
        out.writeString(thumbnailUrl)
    }
}
