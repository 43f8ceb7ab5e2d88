/*
 * Gson fills these fields from a JSON object by the listed keys; only the thumbnail URL is
 * readable outside the class.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class InstagramThumbnailPhotoEntity(
    @field:SerializedName("thumbnail_url")
    val url: String,
    @field:SerializedName("author_name")
    private val author: String,
    @field:SerializedName("provider_name")
    private val provider: String,
    @field:SerializedName("provider_url")
    private val providerUrl: String
)
