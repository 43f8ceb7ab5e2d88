package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Only the token is required; locale and device fields accept null explicitly.
 */
data class FacebookConnectSendEntity(
    @EnumLabel("facebook_access_token") private val fbToken: String,
    @EnumLabel("locale") private var locale: String?,
    @EnumLabel("device") private var device: String?,
    @EnumLabel("device_id") private var deviceId: String?
)
