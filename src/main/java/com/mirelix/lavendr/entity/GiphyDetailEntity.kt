/*
 * One GIF entry with a string id and a nullable "images" rendition set.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class GiphyDetailEntity(
        @SerializedName("id") val id : String,
        @SerializedName("images") val image : GiphyImageEntity? = null)
