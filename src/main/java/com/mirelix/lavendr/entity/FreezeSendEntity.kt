package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class FreezeSendEntity(@SerializedName("freezed") val freezed: Boolean)
