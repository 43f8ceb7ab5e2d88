/*
 * Request body for one swipe on a profile, which Gson serializes under the key given for each
 * field. It carries the like, an optional power like, a message flag with its text, and the origin
 * of the swipe. Only profileId and like are public, and the rest reach the JSON only through
 * Gson's field reflection.
 */
package com.mirelix.lavendr.model.entity

import com.google.gson.annotations.SerializedName

class SingleSwipe(
    @SerializedName("id") val profileId: Long, @SerializedName("like") val like: Boolean,
    @SerializedName("powerlike") private val powerLike: Boolean = false,
    @SerializedName("lorlezo") private val isLorleZo: Boolean = false,
    @SerializedName("message") private val lorleZo: String? = null,
    @SerializedName("origin") private val origin: SwipeOrigin? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleSwipe) return false

        if (profileId != other.profileId) return false
        if (like != other.like) return false
        if (powerLike != other.powerLike) return false
        if (isLorleZo != other.isLorleZo) return false
        if (lorleZo != other.lorleZo) return false
        if (origin != other.origin) return false

        return true
    }

    /**
     * A null message or origin hashes as 0, so two swipes that have neither differ in hash only
     * through the id and the three flags.
     */
    override fun hashCode(): Int {
        var result = profileId.hashCode()
        result = 31 * result + like.hashCode()
        result = 31 * result + powerLike.hashCode()
        result = 31 * result + isLorleZo.hashCode()
        result = 31 * result + (lorleZo?.hashCode() ?: 0)
        result = 31 * result + (origin?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SingleSwipe(profileId=$profileId, like=$like, powerLike=$powerLike, isLorleZo=$isLorleZo, lorleZo=$lorleZo, origin=$origin)"
    }


}
