/*
 * Request body pairing a photo URL with an id, serialized as photo_url and id.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class ProfileVerificationSendEntity(
        @field:SerializedName("photo_url") private val photoUrl: String,
        @field:SerializedName("id") private val id: Long
)
