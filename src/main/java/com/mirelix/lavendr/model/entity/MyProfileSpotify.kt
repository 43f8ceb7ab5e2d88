/*
 * Holds a Spotify username, an optional song and a list of artists. The constructor covers only
 * the name and the song, while artists lives in the class body. For that reason createFromParcel
 * builds the object first and then assigns artists from the parcel.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.mirelix.lavendr.entity.SpotifyArtist
import com.mirelix.lavendr.entity.SpotifySong

data class MyProfileSpotify(@SerializedName("username") val spotifyName: String?,
                            @SerializedName("song") val song: SpotifySong?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MyProfileSpotify> {
        override fun createFromParcel(parcel: Parcel): MyProfileSpotify {
            return MyProfileSpotify(
                parcel.readString(),
                if (parcel.readInt() != 0) SpotifySong.CREATOR.createFromParcel(parcel) else null
            ).apply {
                // Reads the list that writeToParcel wrote last, using the SpotifyArtist class
                // loader to rebuild its elements.
                artists = ArrayList<SpotifyArtist>().also { parcel.readList(it, SpotifyArtist::class.java.classLoader) }
            }
        }

        override fun newArray(size: Int): Array<MyProfileSpotify?> {
            return arrayOfNulls(size)
        }
    }

    val hasSpotifyName: Boolean
        get() = spotifyName != null

    /**
     * Because artists is declared outside the primary constructor, the data-class equals,
     * hashCode, toString and copy ignore it.
     */
    @SerializedName("artists")
    var artists: List<SpotifyArtist> = listOf()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(spotifyName)
        song?.let {
            parcel.writeInt(1)
            song.writeToParcel(parcel, 0)
        } ?: run { parcel.writeInt(0) }
        // The artists list is written after the song block, matching the position where
        // createFromParcel reads it.
        parcel.writeList(artists)
    }
}
