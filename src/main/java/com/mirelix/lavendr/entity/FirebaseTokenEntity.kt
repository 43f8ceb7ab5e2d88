package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class FirebaseTokenEntity(@SerializedName("token") val token: String)
