package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * The gesture pictures a user may copy in a verification photo, and the signed URL that takes the
 * photo.
 */
data class ProfileVerificationEntity(
    @SerializedName("images") val imageList: List<ImageEntity>,
    @SerializedName("sas_url") val sasUrl: String
) {
    data class ImageEntity(
        @SerializedName("id") val id: Long,
        @SerializedName("url") private val url: String
    ) {
        fun getImageUrl(): String = url
    }
}
