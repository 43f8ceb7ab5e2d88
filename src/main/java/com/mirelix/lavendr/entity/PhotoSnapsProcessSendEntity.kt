/*
 * Request body holding only a photo URL, sent under photo_url.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class PhotoSnapsProcessSendEntity(
    @field:SerializedName("photo_url") private val photoUrl:String
)
