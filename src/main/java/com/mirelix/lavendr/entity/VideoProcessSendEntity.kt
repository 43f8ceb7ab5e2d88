package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class VideoProcessSendEntity(
    @SerializedName("video_url") private val videoUrl: String,
    @SerializedName("receiver_id") private val receiverId: Long
)
