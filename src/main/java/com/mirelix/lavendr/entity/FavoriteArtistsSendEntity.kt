package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * An empty list clears the favourite artists.
 */
data class FavoriteArtistsSendEntity(@SerializedName("artists") val artists: List<SpotifyArtist> = emptyList())
