package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * The gesture pictures a user may copy in a verification photo.
 */
data class ProfileVerificationEntity(@SerializedName("images") val imageList: List<ImageEntity>) {
    data class ImageEntity(
        @SerializedName("id") val id: Long,
        @SerializedName("url") private val url: String
    ) {
        fun getImageUrl(): String = url
    }
}
