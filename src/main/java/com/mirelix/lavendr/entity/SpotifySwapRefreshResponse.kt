/*
 * Gson fills this from a token response; both tokens have public getters, and expires_in is kept
 * as an unparsed String.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SpotifySwapRefreshResponse(
    @SerializedName("access_token") private var accessToken: String?,
    @SerializedName("refresh_token") private var refreshToken: String?,
    @SerializedName("expires_in") private var expires: String?
) {
    fun getAccessToken(): String? = accessToken

    fun getRefreshToken(): String? = refreshToken
}
