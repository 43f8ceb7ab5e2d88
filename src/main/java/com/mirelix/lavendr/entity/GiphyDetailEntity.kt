package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * images may be null, leaving no fixed-width rendition to read.
 */
data class GiphyDetailEntity(
        @EnumLabel("id") val id : String,
        @EnumLabel("images") val image : GiphyImageEntity? = null)
