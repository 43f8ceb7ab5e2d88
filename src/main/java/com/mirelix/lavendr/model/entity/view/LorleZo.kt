/*
 * Holds a message with the sender's name, photo urls, blur hash and match flag. Equality compares
 * all seven fields, hashing is kept consistent with it, and the text form shows only the message,
 * name and match flag.
 */
package com.mirelix.lavendr.model.entity.view

class LorleZo(
    val id: Long,
    val message: String,
    val name: String,
    val profilePhotoUrl: String?,
    private val profilePhotoUrlSmall: String?,
    private val profilePhotoBlurHash: String?,
    private val matched: Boolean
) {
    /**
     * Equal only to another LorleZo whose seven fields all match.
     */
    override fun equals(other: Any?) : Boolean {
        when (other) {
            is LorleZo ->
                return id == other.id && message == other.message &&
                        name == other.name &&
                        profilePhotoUrl == other.profilePhotoUrl &&
                        profilePhotoUrlSmall == other.profilePhotoUrlSmall &&
                        profilePhotoBlurHash == other.profilePhotoBlurHash &&
                        matched == other.matched
        }

        // A null or any other type reaches this line and is never equal.
        return false
    }

    /**
     * Adds up the field hashes, with the id's hash multiplied by 23 and each null url or blur hash
     * adding nothing, so two objects equal under equals always get the same hash.
     */
    override fun hashCode(): Int {
        var hash = id.hashCode() * 23 + message.hashCode() + name.hashCode()

        if (profilePhotoUrl != null) {
            hash += profilePhotoUrl.hashCode()
        }

        if (profilePhotoUrlSmall != null) {
            hash += profilePhotoUrlSmall.hashCode()
        }

        if (profilePhotoBlurHash != null) {
            hash += profilePhotoBlurHash.hashCode()
        }

        hash += matched.hashCode()

        return hash
    }

    override fun toString() = "LorleZo(message=$message, name=$name, matches=$matched)"

}
