/*
 * Response body whose "data" array is read as a list of GIF entries.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class GiphyListEntity(@SerializedName("data") val giphyList : List<GiphyDetailEntity>)
