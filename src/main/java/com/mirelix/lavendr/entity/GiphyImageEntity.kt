/*
 * Wraps the "fixed_width" rendition found inside a GIF's "images" object.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class GiphyImageEntity(
        @SerializedName("fixed_width") val fixedWidthImage : GiphyFixedWidthImage)
