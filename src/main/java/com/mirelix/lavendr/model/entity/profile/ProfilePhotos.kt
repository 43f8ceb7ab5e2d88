/*
 * Groups a profile's photos into three lists (profile, instagram and album) read from JSON and
 * passed between components as a Parcelable. The backing lists stay nullable, so a parcel round
 * trip keeps null apart from empty, while the public properties return an empty list in place of
 * null. Parceling writes and reads the three lists in the same order, each as a presence flag, a
 * size and then each photo through Photo's own parcel code.
 */
package com.mirelix.lavendr.model.entity.profile

import android.os.Parcel
import android.os.Parcelable

import com.mirelix.lavendr.model.entity.Photo

import com.google.gson.annotations.SerializedName

data class ProfilePhotos(
    @field:SerializedName("profile") private var _profilePhotos: List<Photo>?,
    @field:SerializedName("instagram") private var _instagramPhotos: List<Photo>?,
    @field:SerializedName("album") private var _albumPhotos: List<Photo>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfilePhotos> = object : Parcelable.Creator<ProfilePhotos> {
            override fun createFromParcel(parcel: Parcel): ProfilePhotos {
                // Flag 0 means the list was null; otherwise the next int is the count, and that
                // many photos follow. A list of two photos reads as 1, 2, photo, photo.
                val profile = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Photo>(size)
                    for (index in 0 until size) {
                        list.add(Photo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val instagram = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Photo>(size)
                    for (index in 0 until size) {
                        list.add(Photo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val album = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Photo>(size)
                    for (index in 0 until size) {
                        list.add(Photo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return ProfilePhotos(profile, instagram, album)
            }
            override fun newArray(size: Int): Array<ProfilePhotos?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Setters replace the whole backing list, and getters never return null, so an unset list
     * reads as empty.
     */
    var albumPhotos: List<Photo>
        get() = _albumPhotos.orEmpty()
        set(value) { _albumPhotos = value }
    var instagramPhotos: List<Photo>
        get() = _instagramPhotos.orEmpty()
        set(value) { _instagramPhotos = value }
    var profilePhotos: List<Photo>
        get() = _profilePhotos.orEmpty()
        set(value) { _profilePhotos = value }

    /** Returns the first profile photo, or null when there is none. */
    /** The profile photos, in order. */
    val items: List<Photo> get() = profilePhotos

    /**
     * Null when the profile list is null or empty.
     */
    val firstPhoto: Photo? get() = profilePhotos.firstOrNull()

    /** Returns the large image URL of the first profile photo, or null when there is none. */
    val firstPhotoUrl get() = firstPhoto?.large

    /**
     * True when at least one profile photo has isPrivate false. Instagram and album photos are not
     * checked, and an empty list gives false.
     */
    fun hasAnyFlaggedPhoto() = profilePhotos.any { !it.isPrivate }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must write profile, instagram and album in the same order createFromParcel reads them,
        // or the later lists would be read from the wrong bytes.
        val profile = _profilePhotos
        if (profile == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(profile.size)
            for (photo in profile) {
                photo.writeToParcel(dest, flags)
            }
        }
        val instagram = _instagramPhotos
        if (instagram == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(instagram.size)
            for (photo in instagram) {
                photo.writeToParcel(dest, flags)
            }
        }
        val album = _albumPhotos
        if (album == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(album.size)
            for (photo in album) {
                photo.writeToParcel(dest, flags)
            }
        }
    }
}
