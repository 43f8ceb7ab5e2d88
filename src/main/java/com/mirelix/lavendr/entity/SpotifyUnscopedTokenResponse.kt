package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SpotifyUnscopedTokenResponse(@SerializedName("access_token") val accessToken: String?)
