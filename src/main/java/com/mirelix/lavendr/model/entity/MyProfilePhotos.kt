/*
 * Holds three photo lists, profile, instagram and album, mapped by Gson onto nullable private
 * backing fields and exposed through public properties that never return null. Parceling goes
 * through the backing fields on both sides, and the Parcel constructor rebuilds each list as a
 * mutable list in the order it was written. A list that was null before parceling is still null
 * afterwards, while one that was empty stays empty, and the public getters make the two cases look
 * the same.
 */
package com.mirelix.lavendr.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyProfilePhotos(

    @SerializedName("profile")
    private var _profilePhotos: List<Photo>?,

    @SerializedName("instagram")
    private var _instagramPhotos: List<Photo>?,

    @SerializedName("album")
    private var _albumPhotos: List<Photo>?

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MyProfilePhotos> {
        override fun createFromParcel(parcel: Parcel): MyProfilePhotos {
            return MyProfilePhotos(parcel)
        }

        override fun newArray(size: Int): Array<MyProfilePhotos?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Null when there are no profile photos; otherwise it takes the large value of the first
     * profile photo.
     */
    val primaryPhotoUrl: String?
        get() = profilePhotos.firstOrNull()?.large

    //The backing fields may be null after deserialization; the getters return an empty list
    //instead without changing state.
    var profilePhotos: List<Photo>
        get() = _profilePhotos ?: listOf()
        set(value) {
            _profilePhotos = value
        }

    var instagramPhotos: List<Photo>
        get() = _instagramPhotos ?: listOf()
        set(value) {
            _instagramPhotos = value
        }

    var albumPhotos: List<Photo>
        get() = _albumPhotos ?: listOf()
        set(value) {
            _albumPhotos = value
        }

    // Each list is a presence flag, then its size, then the photos without per-item flags.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) MutableList(parcel.readInt()) { Photo.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) MutableList(parcel.readInt()) { Photo.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) MutableList(parcel.readInt()) { Photo.CREATOR.createFromParcel(parcel) } else null
    ) {
    }

    /**
     * Writes the backing fields rather than the getters, so null stays distinct from empty. For
     * example, an album with two photos writes 1, then 2, then both photos, while a null album
     * writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        _profilePhotos?.let { photos ->
            parcel.writeInt(1)
            parcel.writeInt(photos.size)
            photos.forEach { photo ->
                photo.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        _instagramPhotos?.let { photos ->
            parcel.writeInt(1)
            parcel.writeInt(photos.size)
            photos.forEach { photo ->
                photo.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        _albumPhotos?.let { photos ->
            parcel.writeInt(1)
            parcel.writeInt(photos.size)
            photos.forEach { photo ->
                photo.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

}
