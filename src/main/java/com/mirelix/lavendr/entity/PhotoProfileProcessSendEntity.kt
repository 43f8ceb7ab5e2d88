/*
 * Request body describing a profile photo: its URL, private and album flags, and an optional
 * caption and face count.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson omits null fields by default, so a null caption or face count drops that key.
 */
data class PhotoProfileProcessSendEntity(
    @field:SerializedName("photo_url") private var photoUrl: String,
    @field:SerializedName("private") private var isPrivate: Boolean,
    @field:SerializedName("is_album_photo") private var isAlbumPhoto: Boolean,
    @field:SerializedName("caption") private var caption: String?,
    @field:SerializedName("faces") private var facesCount: Int?
)
