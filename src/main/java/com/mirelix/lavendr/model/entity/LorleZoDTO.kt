/*
 * Gson target for one item that pairs a message string, read from the lorlezo key, with the
 * sender's profile. The setters are private, so values arrive only through deserialization.
 */
package com.mirelix.lavendr.model.entity

import com.google.gson.annotations.SerializedName

class LorleZoDTO {
    @SerializedName("lorlezo")
    lateinit var lorleZo: String
        private set
    @SerializedName("profile")
    lateinit var profile: LorleZoProfileDTO
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LorleZoDTO) return false

        if (lorleZo != other.lorleZo) return false
        // This delegates to LorleZoProfileDTO.equals, which in turn compares the nested Photo
        // field by field.
        if (profile != other.profile) return false

        return true
    }

    /**
     * profile's hash comes from LorleZoProfileDTO.hashCode, which includes the whole Photo.
     */
    override fun hashCode(): Int {
        var result = lorleZo.hashCode()
        result = 31 * result + profile.hashCode()
        return result
    }

    override fun toString(): String {
        return "LorleZoDTO(lorleZo=$lorleZo, profile=$profile)"
    }


}
