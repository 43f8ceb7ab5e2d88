package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * A track as the Spotify Web API returns it.
 */
data class SpotifySongResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("uri") val uri: String?,
    @SerializedName("preview_url") val previewUrl: String?,
    @SerializedName("artists") val artists: List<SpotifyArtistEntity>?,
    @SerializedName("album") val album: Album?
) {
    data class Album(@SerializedName("images") val images: List<SpotifyImageEntity>?)

    val artistsLabel: String? get() = artists?.mapNotNull { it.name }?.joinToString(", ")
    val albumImageUrl: String? get() = album?.images?.firstOrNull()?.url
}

data class SpotifyTracks(@SerializedName("items") val items: List<SpotifySongResponse?>?)

data class SpotifySongSearchEntity(@SerializedName("tracks") val tracks: SpotifyTracks?)

data class SpotifyArtistsSearchEntity(@SerializedName("artists") private val artistsPage: SpotifyArtistsItems?) {
    val artists: List<SpotifyArtistEntity>? get() = artistsPage?.items
}

data class SpotifyPlaylistResponse(@SerializedName("items") val items: List<Item>?) {
    data class Item(@SerializedName("track") val songItem: SpotifySongResponse)
}
