/*
 * Response holding a "sas_url", a numeric "photo_id", and the large and small variant URLs for one
 * generated photo.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class GeneratedPhotoUrls(
        @SerializedName("sas_url") val sasUrl: String,
        @SerializedName("photo_id") val photoId: Long,
        @SerializedName("large_url") val large: String,
        @SerializedName("small_url") val small: String)
