package com.mirelix.lavendr.model.entity

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "photos")
class Photo @JvmOverloads constructor(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("large")
    @ColumnInfo(name = "large")
    var largeCompat: String? = null,
    @SerializedName("small")
    var small: String? = null,
    @SerializedName("url")
    val instagramUrl: String? = null,
    @SerializedName("private")
    @ColumnInfo(name = "private")
    val isPrivate: Boolean = false,
    @SerializedName("caption")
    val caption: String? = "",
    @SerializedName("blurhash")
    @ColumnInfo(name = "blurhash")
    val blurHash: String? = null,

    @ColumnInfo(name = "local_uri")
    val localUri: String? = null,
    @ColumnInfo(name = "faces")
    val faces: Int? = null,
    @SerializedName("has_avif")
    @ColumnInfo(name = "has_avif")
    val hasAvif: Boolean = false,

    @PrimaryKey(autoGenerate = true)
    val roomId: Long = 0L,
    @ColumnInfo(name = "profile_id")
    var profileId: Long = 0L,
    var type: String = "profile",
    var position: Int = 0,
) : Parcelable {

    /**
     * Every ".jpg" in the URL becomes ".avif" only when hasAvif is set and the OS is Android 7.0
     * or newer, so "a/p.jpg" becomes "a/p.avif". Otherwise largeCompat comes back unchanged,
     * including null.
     */
    val large: String?
        get() = if (hasAvif && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            largeCompat?.replace(".jpg", ".avif") else largeCompat

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        with(parcel) {
            writeLong(id)
            writeString(largeCompat)
            writeString(small)
            writeString(instagramUrl)
            writeInt((if (isPrivate) 1 else 0)) // Boolean is 1 or 0 as Int
            writeString(caption)
            writeString(blurHash)
            writeString(localUri)
            // Because faces is nullable, a 0/1 flag precedes the value. A null writes only the
            // flag 0, while a face count of 0 writes 1 and then 0.
            writeInt((if (faces == null) 0 else 1))
            if (faces != null) {
                writeInt(faces)
            }
            writeInt((if (hasAvif) 1 else 0)) // easier Int rep for Boolean
            writeLong(roomId)
            writeLong(profileId)
            writeString(type)
            writeInt(position)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel): Photo {
            // Arguments are read positionally in the exact order writeToParcel wrote them, so
            // adding or reordering a field means changing both methods.
            return Photo(
                source.readLong(), // id
                source.readString(), // large
                source.readString(), // small
                source.readString(), // url
                source.readInt() != 0, // private as boolean
                source.readString(), // caption
                source.readString(), // blurhash
                source.readString(), // local uri
                if (source.readInt() == 0) null else source.readInt(), // faces
                source.readInt() != 0, // hasAvif
                source.readLong(),
                source.readLong(),
                source.readString()!!,
                source.readInt()

            )
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = Creator()
    }

    /**
     * Equality compares largeCompat, not the derived large, so the result does not depend on the
     * OS version.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Photo) return false

        if (id != other.id) return false
        if (largeCompat != other.largeCompat) return false
        if (small != other.small) return false
        if (instagramUrl != other.instagramUrl) return false
        if (isPrivate != other.isPrivate) return false
        if (caption != other.caption) return false
        if (blurHash != other.blurHash) return false
        if (localUri != other.localUri) return false
        if (faces != other.faces) return false
        if (hasAvif != other.hasAvif) return false
        if (roomId != other.roomId) return false
        if (profileId != other.profileId) return false
        if (type != other.type) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (largeCompat?.hashCode() ?: 0)
        result = 31 * result + (small?.hashCode() ?: 0)
        result = 31 * result + (instagramUrl?.hashCode() ?: 0)
        result = 31 * result + isPrivate.hashCode()
        result = 31 * result + (caption?.hashCode() ?: 0)
        result = 31 * result + (blurHash?.hashCode() ?: 0)
        result = 31 * result + (localUri?.hashCode() ?: 0)
        result = 31 * result + (faces?.hashCode() ?: 0)
        result = 31 * result + hasAvif.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + profileId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "Photo(id=$id, largeCompat=$largeCompat, small=$small, instagramUrl=$instagramUrl, isPrivate=$isPrivate, caption=$caption, blurHash=$blurHash, localUri=$localUri, faces=$faces, hasAvif=$hasAvif, roomId=$roomId, profileId=$profileId, type=$type, position=$position)"
    }


}
