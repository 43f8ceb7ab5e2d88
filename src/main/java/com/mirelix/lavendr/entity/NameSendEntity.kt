package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class NameSendEntity(@SerializedName("name") val name: String)
