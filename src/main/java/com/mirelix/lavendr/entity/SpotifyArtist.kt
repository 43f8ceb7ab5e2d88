/*
 * Room entity for the spotify_artists table, keyed by artist id alone, that is also Gson-mapped
 * and Parcelable. profileId has no SerializedName, so Gson maps it under its field name. Parceling
 * writes the fields in declaration order and the creator reads them back in the same order.
 */
package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "spotify_artists")
data class SpotifyArtist(
    @PrimaryKey
    @SerializedName("id") val id: String,
    @SerializedName("uri") val uri: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("genre") val genre: String?,
    @ColumnInfo(name = "cover_url")
    @SerializedName("cover_url") val coverUrl: String?,
    @ColumnInfo(name = "profile_id")
    var profileId: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here must match the reads in createFromParcel: five strings first, then profileId
     * as a long.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(uri)
        dest.writeString(name)
        dest.writeString(genre)
        dest.writeString(coverUrl)
        dest.writeLong(profileId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpotifyArtist> = object : Parcelable.Creator<SpotifyArtist> {
            override fun createFromParcel(parcel: Parcel): SpotifyArtist {
                return SpotifyArtist(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<SpotifyArtist?> = arrayOfNulls(size)
        }
    }
}
