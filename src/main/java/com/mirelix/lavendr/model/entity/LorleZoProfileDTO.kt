/*
 * Gson target for a profile summary, made of a numeric id, a name, an optional photo and a matched
 * flag. It has private setters and value equality over all four fields.
 */
package com.mirelix.lavendr.model.entity

import com.google.gson.annotations.SerializedName

class LorleZoProfileDTO {
    @SerializedName("id")
    var id = 0L
        private set
    @SerializedName("name")
    lateinit var name: String
        private set
    @SerializedName("photo")
    var photo: Photo? = null
        private set
    @SerializedName("matched")
    var matched = false
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LorleZoProfileDTO) return false


        if (id != other.id) return false
        if (name != other.name) return false
        if (photo != other.photo) return false
        if (matched != other.matched) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        // A missing photo hashes as 0 and equals only another missing photo.
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + matched.hashCode()
        return result
    }

    override fun toString(): String {
        return "LorleZoProfileDTO(id=$id, name=$name, photo=$photo, matched=$matched)"
    }


}
