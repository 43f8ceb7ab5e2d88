package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * The list is typed non-null, though it may still be empty.
 */
data class GiphyListEntity(@EnumLabel("data") val giphyList : List<GiphyDetailEntity>)
