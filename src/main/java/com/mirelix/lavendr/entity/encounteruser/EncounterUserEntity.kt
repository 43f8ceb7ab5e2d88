/*
 * Holds one encounter user parsed by Gson from JSON and converts it to a PublicProfile. It also
 * writes itself into an Android Parcel and reads itself back. toPublicProfile spreads the private
 * fields across the nested profile objects and derives the like, match and power-like flags from
 * the relation's history status. writeToParcel and CREATOR.createFromParcel share one fixed field
 * order, with an int marker before each nullable object or list, so the two methods must always be
 * changed together.
 */
package com.mirelix.lavendr.entity.encounteruser

import android.os.Parcel
import android.os.Parcelable
import com.mirelix.lavendr.entity.SpotifyArtist
import com.mirelix.lavendr.entity.SpotifySong
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.model.entity.profile.ProfilePersonal
import com.mirelix.lavendr.model.entity.profile.ProfilePhotos
import com.mirelix.lavendr.model.entity.profile.ProfileRelation
import com.mirelix.lavendr.model.entity.profile.ProfileSocial
import com.mirelix.lavendr.model.entity.profile.ProfileSpotify
import com.mirelix.lavendr.model.entity.profile.ProfileVerifications
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.google.gson.annotations.SerializedName

data class EncounterUserEntity(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val displayName: String?,
        @SerializedName("age")
        private val age: Long,
        @SerializedName("weight")
        private val weight: Float,
        @SerializedName("height")
        private val height: Float,
        @SerializedName("about")
        private val about: String?,
        @SerializedName("distance")
        private val distance: Float?,
        @SerializedName("social")
        private val social: EncounterSocialEntity?,
        @SerializedName("photos")
        private val photos: ArrayList<Photo>?,
        @SerializedName("relationship_status_key")
        private val relationshipStatusKey: String?,
        @SerializedName("favorite_position_key")
        private val roleKey: String?,
        @SerializedName("looking_for_keys")
        private val lookingFor: ArrayList<String>?,
        @SerializedName("instagram_photos")
        private val instagramPhotos: ArrayList<Photo>?,
        @SerializedName("disliked")
        private val disliked: Boolean,
        @SerializedName("relation")
        private val relation: EncounterRelationEntity?,
        @SerializedName("admin")
        val isAdmin: Boolean,
        @SerializedName("custom_location")
        private val isCustomLocation: Boolean,
        @SerializedName("verification")
        private val verification: ProfileVerifications?,
        @SerializedName("favorite_song")
        private val favoriteSong: SpotifySong?,
        @SerializedName("favorite_artists")
        private val favoriteArtists: List<SpotifyArtist>?,
        @SerializedName("album_photos")
        private val albumPhotos: ArrayList<Photo>?
) : Parcelable {

    // Returns null both when photos is null and when the list is empty, so callers cannot tell
    // those two cases apart.
    fun getFirstPhoto(): Photo? {
        return photos?.getOrNull(0)
    }

    // True only when a relation is present and its history status equals MATCHED; a missing
    // relation counts as not matched.
    fun isMatched(): Boolean {
        return relation?.getHistoryStatus() == HistoryStatus.MATCHED
    }

    // Builds a new PublicProfile from the current fields on each call. A null displayName becomes
    // an empty string, and distance is truncated toward zero (3.9 gives 3) or stays null.
    // hasFacebook is true only when social exists with a non-null facebookId. liked is set for
    // LIKED_HIM or LIKES_ME, and powermessaged for POWERLIKED_HIM or POWERLIKES_ME. All three
    // relation flags are false when relation is null.
    fun toPublicProfile(): PublicProfile {
        return PublicProfile(
                id = id,
                personal = ProfilePersonal(
                        displayName.orEmpty(),
                        null,
                        null,
                        about,
                        height,
                        weight,
                        distance?.toInt(),
                        relationshipStatusKey,
                        roleKey,
                        isCustomLocation
                ).apply {
                    // Age is set after construction through _age rather than passed as an
                    // argument. The qualified this refers to the entity, not to the
                    // ProfilePersonal receiver of apply. Long.toInt keeps only the low 32 bits.
                    _age = this@EncounterUserEntity.age.toInt()
                },
                photos = ProfilePhotos(
                        _profilePhotos = photos,
                        _instagramPhotos = instagramPhotos,
                        _albumPhotos = albumPhotos
                ),
                social = ProfileSocial(
                        hasFacebook = social?.facebookId != null,
                        instagramName = social?.instagramName,
                        spotify = ProfileSpotify(
                                song = favoriteSong
                        ).also { profileSpotify ->
                            favoriteArtists?.let {
                                // Only a non-null artist list replaces artists, so a null
                                // favoriteArtists leaves whatever value ProfileSpotify set for
                                // itself.
                                profileSpotify.artists = it
                            }
                        }
                ),
                verifications = this.verification,
                relationOld = ProfileRelation(
                        liked = relation?.getHistoryStatus() == HistoryStatus.LIKED_HIM ||
                                relation?.getHistoryStatus() == HistoryStatus.LIKES_ME,
                        matched = isMatched(),
                        powermessaged = relation?.getHistoryStatus() == HistoryStatus.POWERLIKED_HIM ||
                                relation?.getHistoryStatus() == HistoryStatus.POWERLIKES_ME
                )
        )
    }

    // Zero means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the fields in exactly the order createFromParcel reads them. Adding, removing or
    // reordering a write without the matching read shifts every later value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(displayName)
        dest.writeLong(age)
        dest.writeFloat(weight)
        dest.writeFloat(height)
        dest.writeString(about)
        // Each nullable value gets an int marker: 0 alone for null, or 1 followed by the value.
        if (distance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(distance)
        }
        if (social == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            social.writeToParcel(dest, flags)
        }
        if (photos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A list writes its size after the marker, then each element; two photos give 1, 2,
            // photo, photo.
            dest.writeInt(photos.size)
            photos.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(relationshipStatusKey)
        dest.writeString(roleKey)
        // writeStringList records null itself, so lookingFor needs no marker, and
        // createStringArrayList reads a null back as null.
        dest.writeStringList(lookingFor)
        if (instagramPhotos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(instagramPhotos.size)
            instagramPhotos.forEach { it.writeToParcel(dest, flags) }
        }
        // Booleans are written as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(if (disliked) 1 else 0)
        if (relation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            relation.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isAdmin) 1 else 0)
        dest.writeInt(if (isCustomLocation) 1 else 0)
        if (verification == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            verification.writeToParcel(dest, flags)
        }
        if (favoriteSong == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            favoriteSong.writeToParcel(dest, flags)
        }
        if (favoriteArtists == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(favoriteArtists.size)
            favoriteArtists.forEach { it.writeToParcel(dest, flags) }
        }
        if (albumPhotos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(albumPhotos.size)
            albumPhotos.forEach { it.writeToParcel(dest, flags) }
        }
    }

    // Android rebuilds instances through a static field named CREATOR, which this named companion
    // object provides.
    companion object CREATOR : Parcelable.Creator<EncounterUserEntity> {
        override fun createFromParcel(parcel: Parcel): EncounterUserEntity {
            val id = parcel.readLong()
            val displayName = parcel.readString()
            val age = parcel.readLong()
            val weight = parcel.readFloat()
            val height = parcel.readFloat()
            val about = parcel.readString()
            // Each read mirrors one write: the marker int comes first, and the value is read only
            // when the marker is not 0.
            val distance = if (parcel.readInt() == 0) null else parcel.readFloat()
            val social = if (parcel.readInt() == 0) null else EncounterSocialEntity.CREATOR.createFromParcel(parcel)
            // The size int is read while the range is built, before map runs, so the count is
            // consumed ahead of the elements. The mapped list is then copied into an ArrayList to
            // match the constructor type.
            val photos = if (parcel.readInt() == 0) null else (0 until parcel.readInt())
                    .map { Photo.CREATOR.createFromParcel(parcel) }
                    .let { ArrayList(it) }
            val relationshipStatusKey = parcel.readString()
            val roleKey = parcel.readString()
            val lookingFor = parcel.createStringArrayList()
            val instagramPhotos = if (parcel.readInt() == 0) null else (0 until parcel.readInt())
                    .map { Photo.CREATOR.createFromParcel(parcel) }
                    .let { ArrayList(it) }
            val disliked = parcel.readInt() != 0
            val relation = if (parcel.readInt() == 0) null else EncounterRelationEntity.CREATOR.createFromParcel(parcel)
            val isAdmin = parcel.readInt() != 0
            val isCustomLocation = parcel.readInt() != 0
            val verification = if (parcel.readInt() == 0) null else ProfileVerifications.CREATOR.createFromParcel(parcel)
            val song = if (parcel.readInt() == 0) null else SpotifySong.CREATOR.createFromParcel(parcel)
            val artists = if (parcel.readInt() == 0) null else (0 until parcel.readInt())
                    .map { SpotifyArtist.CREATOR.createFromParcel(parcel) }
                    .let { ArrayList(it) }
            val albumPhotos = if (parcel.readInt() == 0) null else (0 until parcel.readInt())
                    .map { Photo.CREATOR.createFromParcel(parcel) }
                    .let { ArrayList(it) }
            // Arguments are passed by position, so the locals must follow the constructor's
            // parameter order; song and artists fill favoriteSong and favoriteArtists.
            return EncounterUserEntity(
                    id,
                    displayName,
                    age,
                    weight,
                    height,
                    about,
                    distance,
                    social,
                    photos,
                    relationshipStatusKey,
                    roleKey,
                    lookingFor,
                    instagramPhotos,
                    disliked,
                    relation,
                    isAdmin,
                    isCustomLocation,
                    verification,
                    song,
                    artists,
                    albumPhotos
            )
        }

        /**
         * Returns an array of the requested size holding only nulls, ready to be filled with
         * entries.
         */
        override fun newArray(size: Int): Array<EncounterUserEntity?> {
            return arrayOfNulls(size)
        }
    }
}
