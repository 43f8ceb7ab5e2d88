/*
 * Holds a profile's Spotify username, featured song and artist list as filled by Gson, with the
 * song embedded by Room and the artist list left out of Room. Parceling writes the name, the song
 * and then the artists as an array. The creator reads them back in that same order, builds the
 * object from the first two values and then assigns the artists.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Ignore
import com.mirelix.lavendr.entity.SpotifyArtist
import com.mirelix.lavendr.entity.SpotifySong
import com.google.gson.annotations.SerializedName

data class ProfileSpotify @JvmOverloads constructor(
    @SerializedName("username") var spotifyName: String? = null,
    @SerializedName("song") @Embedded var song: SpotifySong? = null,
    /** In the constructor, so a change of artists alone makes an unequal profile. */
    @SerializedName("artists")
    @Ignore
    private var _artists: List<SpotifyArtist>? = null
) : Parcelable {
    /**
     * Callers never get null here; a missing list reads as empty, so a JSON payload without
     * "artists" gives size 0.
     */
    var artists: List<SpotifyArtist>
        get() = _artists ?: emptyList()
        set(value) {
            _artists = value
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(spotifyName)
        parcel.writeParcelable(song, flags)
        parcel.writeParcelableArray(artists.toTypedArray(), flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProfileSpotify> {
        override fun createFromParcel(parcel: Parcel): ProfileSpotify {
            // Only name and song go through the constructor, so the artists default to null until
            // the setter below runs.
            val result = ProfileSpotify(
                parcel.readString(),
                parcel.readParcelable(SpotifySong::class.java.classLoader)
            )
            (parcel.readParcelableArray(SpotifyArtist::class.java.classLoader)?.toList() as? List<SpotifyArtist>)
                ?.let { result.artists = it }
            return result
        }

        override fun newArray(size: Int): Array<ProfileSpotify?> = arrayOfNulls(size)
    }
}
