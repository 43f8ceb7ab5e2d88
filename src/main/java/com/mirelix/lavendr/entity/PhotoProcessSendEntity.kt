/*
 * Request body pairing a receiver id with a photo URL, serialized as receiver_id and photo_url.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class PhotoProcessSendEntity(
        @field:SerializedName("receiver_id") private val receiverId: Long,
        @field:SerializedName("photo_url") private val photoUrl: String
)
