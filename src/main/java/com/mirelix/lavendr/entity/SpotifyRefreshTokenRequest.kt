/*
 * Request body that Gson serializes to a single refresh_token JSON field.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SpotifyRefreshTokenRequest(
    @SerializedName("refresh_token") private val refreshToken: String
)
