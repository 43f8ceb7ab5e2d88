/*
 * Gson model of a Spotify artist plus a local isChecked flag, with hand-written Parcelable
 * support. Images and genres stay private; callers see only the first image URL and the first
 * genre through derived properties. Parceling adds presence markers, so null lists and null images
 * survive the round trip, and createFromParcel must read back exactly what writeToParcel wrote.
 */
package com.mirelix.lavendr.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SpotifyArtistEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("uri") val uri: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("images") private val images: List<SpotifyImageEntity?>?,
    @SerializedName("genres") private val genres: List<String>?,
    private var isChecked: Boolean
) : Parcelable {

    /**
     * Empty string when the list is null or empty, or when the first image or its URL is null.
     */
    val imageUrl: String
        get() = images?.getOrNull(0)?.url.orEmpty()

    /**
     * Same fallback: a null or empty genres list gives an empty string.
     */
    val firstGenre: String
        get() = genres?.getOrNull(0).orEmpty()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(uri)
        dest.writeString(name)
        // Layout: a 0/1 flag for the list, then its size, then for each image a 0/1 flag followed
        // by that image's own fields. Example: [img, null] writes 1, 2, 1, img fields, 0.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            images.forEach { image ->
                if (image == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    image.writeToParcel(dest, flags)
                }
            }
        }
        // writeStringList encodes a null list itself, so no separate flag is written;
        // createStringArrayList reads it back as null.
        dest.writeStringList(genres)
        dest.writeInt(if (isChecked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpotifyArtistEntity> = object :
            Parcelable.Creator<SpotifyArtistEntity> {
            override fun createFromParcel(parcel: Parcel): SpotifyArtistEntity {
                val id = parcel.readString()
                val uri = parcel.readString()
                val name = parcel.readString()
                // Reads mirror writeToParcel step by step; any mismatch shifts every value read
                // after it.
                val imagesList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<SpotifyImageEntity?>(size).apply {
                        repeat(size) {
                            if (parcel.readInt() == 0) {
                                add(null)
                            } else {
                                // Relies on SpotifyImageEntity's creator consuming exactly the
                                // fields its writeToParcel wrote.
                                add(SpotifyImageEntity.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                }
                val genres = parcel.createStringArrayList()
                // Any non-zero int is read as checked.
                val isChecked = parcel.readInt() != 0
                return SpotifyArtistEntity(id, uri, name, imagesList, genres, isChecked)
            }

            override fun newArray(size: Int): Array<SpotifyArtistEntity?> = arrayOfNulls(size)
        }
    }
}
