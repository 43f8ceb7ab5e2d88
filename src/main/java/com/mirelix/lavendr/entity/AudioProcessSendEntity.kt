package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Both fields are required; neither is nullable or defaulted.
 */
data class AudioProcessSendEntity(@EnumLabel("audio_url") private val audioUrl: String,
                                  @EnumLabel("receiver_id") private val receiverId: Long)
