package com.mirelix.lavendr.entity

import annotations.SerializedName

/**
 * Request body with a single photo_url field.
 */
data class PhotoSnapsProcessSendEntity(
    @field:SerializedName("photo_url") private val photoUrl:String
)
