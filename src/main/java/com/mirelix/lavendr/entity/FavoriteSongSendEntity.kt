package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class FavoriteSongSendEntity(@SerializedName("song") val song: SpotifySong?)
