/*
 * Describes a favorite artist that Gson maps from JSON keys and that Android can pass between
 * components as a Parcelable; isPlaying has no JSON key annotation.
 */
package com.mirelix.lavendr.entity.music

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName

/**
 * Lets Firebase's mapper ignore stored properties that have no matching field.
 */
@IgnoreExtraProperties
data class FavoriteArtistEntity(
    @SerializedName("genre") private val genre: String?,
    @SerializedName("cover_url") private val coverUrl: String?,
    @SerializedName("id") private val id: String?,
    @SerializedName("name") private val name: String?,
    @SerializedName("uri") private val uri: String?,
    private var isPlaying: Boolean
) : Parcelable {

    fun getCoverUrl() = coverUrl

    fun getName() = name

    override fun writeToParcel(parcel: Parcel, index: Int) = with(parcel) {
        writeString(genre)
        writeString(coverUrl)
        writeString(id)
        writeString(name)
        writeString(uri)
        // isPlaying is written as 1 or 0, and createFromParcel reads any nonzero int as true.
        writeInt(if (isPlaying) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FavoriteArtistEntity> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
         * values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): FavoriteArtistEntity {
            return parcel.run {
                FavoriteArtistEntity(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<FavoriteArtistEntity?> {
            return arrayOfNulls(size)
        }
    }
}
