package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * All five OAuth fields are required strings with no defaults.
 */
data class InstagramAuthCodeEntity(
    @EnumLabel("client_id") val clientId: String,
    @EnumLabel("client_secret") val clientSecret: String,
    @EnumLabel("grant_type") val grantType: String,
    @EnumLabel("redirect_uri") val redirectUri: String,
    @EnumLabel("code") val authorizationCode: String
)
