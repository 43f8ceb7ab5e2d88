/*
 * Request body pairing an audio URL with the receiving user's numeric id, sent as "audio_url" and
 * "receiver_id".
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class AudioProcessSendEntity(@SerializedName("audio_url") private val audioUrl: String,
                                  @SerializedName("receiver_id") private val otherUserId: Long)
