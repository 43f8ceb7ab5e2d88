/*
 * Gson wrapper for a response whose items array holds artist entities; items is null when absent.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SpotifyArtistsItems(
    @SerializedName("items") var items: List<SpotifyArtistEntity>? = null
)
