/*
 * Request body that Gson serializes to a single code JSON field.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SpotifySwapCodeRequest(
    @SerializedName("code") private val code: String
)
