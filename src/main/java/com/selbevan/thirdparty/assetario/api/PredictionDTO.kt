/*
 * Holds one prediction: a nullable predicted value, plus the user id and the A/B test group, both
 * required.
 */
package com.selbevan.thirdparty.assetario.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PredictionDTO(
    @Json(name = "predictedValue") val predictedValue: String?,
    @Json(name = "userId") val userId: String,
    @Json(name = "abTestGroup") val abTestGroup: String
)
