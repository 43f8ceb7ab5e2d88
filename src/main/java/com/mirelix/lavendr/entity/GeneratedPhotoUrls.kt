package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * The constructor requires all four values; none is nullable.
 */
data class GeneratedPhotoUrls(
        @EnumLabel("sas_url") val sasUrl: String,
        @EnumLabel("photo_id") val photoId: Long,
        @EnumLabel("large_url") val large: String,
        @EnumLabel("small_url") val small: String)
