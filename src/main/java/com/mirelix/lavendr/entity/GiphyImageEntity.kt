package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Holds only the fixed_width rendition, which is non-null.
 */
data class GiphyImageEntity(
        @EnumLabel("fixed_width") val fixedWidthImage : GiphyFixedWidthImage)
