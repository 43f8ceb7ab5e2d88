/*
 * Fields of an OAuth 2.0 authorization-code token exchange: client id and secret, grant type,
 * redirect URI, and the code that was received.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class InstagramAuthCodeEntity(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String,
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("redirect_uri") val redirectUri: String,
    @SerializedName("code") val authorizationCode: String
)
