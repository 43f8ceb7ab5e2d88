package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName

/**
 * The favourite song on a profile; stored embedded in the my_profiles row.
 */
data class SpotifySong(
    @SerializedName("id") @ColumnInfo(name = "spotify_id") val id: String?,
    @SerializedName("uri") @ColumnInfo(name = "uri") val uri: String?,
    @SerializedName("name") @ColumnInfo(name = "spotify_song_name") val name: String?,
    @SerializedName("artist") @ColumnInfo(name = "artist") val artist: String?,
    @SerializedName("cover_url") @ColumnInfo(name = "coverUrl") val coverUrl: String?,
    @SerializedName("preview_url") @ColumnInfo(name = "spotify_preview_url") val previewUrl: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(id, uri, name, artist, coverUrl, previewUrl).forEach(parcel::writeString)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpotifySong> {
            override fun createFromParcel(parcel: Parcel) = SpotifySong(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<SpotifySong>(size)
        }
    }
}
