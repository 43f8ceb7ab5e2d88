/*
 * Holds one song's artist, cover URL, id, name, preview URL and uri as nullable strings. Gson
 * fills them from JSON through the serialized names, and the class is passed between Android
 * components as a Parcelable. Parcel writing and CREATOR reading must keep the same field order.
 * equals, hashCode and toString all cover all six fields, so two instances holding equal strings
 * compare equal.
 */
package com.mirelix.lavendr.entity.music

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class FavoriteSongEntity(
    @SerializedName("artist") private var artist: String?,
    @SerializedName("cover_url") private var coverUrl: String?,
    @SerializedName("id") private var id: String?,
    @SerializedName("name") private var name: String?,
    @SerializedName("preview_url") private var previewUrl: String?,
    @SerializedName("uri") private var uri: String?

) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back by position.
     * Adding, removing or reordering a field must be done in both places, or values land in the
     * wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(artist)
        out.writeString(coverUrl)
        out.writeString(id)
        out.writeString(name)
        out.writeString(previewUrl)
        out.writeString(uri)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteSongEntity) return false

        if (artist != other.artist) return false
        if (coverUrl != other.coverUrl) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (previewUrl != other.previewUrl) return false
        if (uri != other.uri) return false

        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, in the same order as equals. A null field
     * adds 0, so equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = artist?.hashCode() ?: 0
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FavoriteSongEntity(artist=$artist, coverUrl=$coverUrl, id=$id, name=$name, previewUrl=$previewUrl, uri=$uri)"
    }

    /*
     * Parcelable CREATOR
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteSongEntity> {
            override fun createFromParcel(parcel: Parcel) = FavoriteSongEntity(
                parcel.readString(), //artist
                parcel.readString(), //coverUrl
                parcel.readString(), //id
                parcel.readString(), //name
                parcel.readString(), //previewUrl
                parcel.readString() //uri
            )

            override fun newArray(size: Int) = arrayOfNulls<FavoriteSongEntity>(size)
        }

    }
}
