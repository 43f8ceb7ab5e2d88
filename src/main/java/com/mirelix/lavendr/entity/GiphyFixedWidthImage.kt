/*
 * Fixed-width GIF rendition whose width and height arrive as strings and must be parsed before any
 * numeric use.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class GiphyFixedWidthImage(
        @SerializedName("url") val url : String,
        @SerializedName("width") val width : String,
        @SerializedName("height") val height : String)
