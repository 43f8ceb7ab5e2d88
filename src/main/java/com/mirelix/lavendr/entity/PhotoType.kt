package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * Sent as the photo_type query value (its SerializedName, through the enum converter).
 */
enum class PhotoType {
    @SerializedName("public") Public,
    @SerializedName("private") Private
}
