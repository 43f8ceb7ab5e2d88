package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class VideoSnapsProcessSendEntity(@SerializedName("video_url") private val videoUrl: String)
