package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Width and height are strings; parse them before numeric use.
 */
data class GiphyFixedWidthImage(
        @EnumLabel("url") val url : String,
        @EnumLabel("width") val width : String,
        @EnumLabel("height") val height : String)
