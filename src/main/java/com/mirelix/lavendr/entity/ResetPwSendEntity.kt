package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class ResetPwSendEntity(@SerializedName("email") val email: String)
