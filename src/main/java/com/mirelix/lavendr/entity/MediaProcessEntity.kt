/*
 * Gson maps a JSON object's id and url keys into these fields.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class MediaProcessEntity(
    @field:SerializedName("id")
    val id: Long,
    @field:SerializedName("url")
    val url: String,
)
