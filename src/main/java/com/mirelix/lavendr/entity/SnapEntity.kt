package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * A chat photo, snap, chat video or video snap as the backend returns it.
 */
data class SnapEntity(
    @SerializedName("id") val id: Long,
    @SerializedName("url") val url: String,
    /** Given by the upload's process call only: what a snap's receiver opens it with. */
    @SerializedName("token") val token: String? = null
)
