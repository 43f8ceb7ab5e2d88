/*
 * Gson reads the access_token key of a JSON response into instagramToken.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class InstagramTokenResponse(
    @field:SerializedName("access_token")
    val instagramToken: String
)
