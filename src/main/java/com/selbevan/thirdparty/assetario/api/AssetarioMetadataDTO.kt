package com.selbevan.thirdparty.assetario.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What the app tells Assetario about the user and the device for a pricing prediction.
 */
@JsonClass(generateAdapter = true)
data class AssetarioMetadataDTO(
    @Json(name = "userId") val userId: String,
    @Json(name = "predictionType") val predictionType: String,
    @Json(name = "deviceMake") val deviceManufacturer: String,
    @Json(name = "deviceModel") val deviceModel: String,
    @Json(name = "devicePlatformName") val devicePlatformName: String?,
    @Json(name = "devicePlatformVersion") val devicePlatformVersion: String?,
    @Json(name = "deviceFamily") val deviceFamily: String?,
    @Json(name = "deviceLanguage") val deviceLanguage: String?,
    @Json(name = "attributionNetwork") val attributionNetwork: String?,
    @Json(name = "appVersion") val appVersion: String,
    @Json(name = "country") val country: String,
    @Json(name = "state") val state: String?
)
