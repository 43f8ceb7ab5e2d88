package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * The property instagramToken carries the access_token label.
 */
data class InstagramConnectSendEntity(
        @EnumLabel("access_token") private val instagramToken: String)
