package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SendDataConsentEntity(@SerializedName("consent") val consent: Boolean)
