package com.selbevan.thirdparty.assetario.api

import xg.Json
import xg.JsonClass

/**
 * Parsing fails unless the prediction object is present and non-null.
 */
@JsonClass(generateAdapter = true)
data class PredictionWrapperDTO(
    @Json(name = "prediction") val prediction: PredictionDTO
)
