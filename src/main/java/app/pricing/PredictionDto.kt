package app.pricing

import com.selbevan.thirdparty.assetario.api.PredictionDTO

/**
 * Extension function to map PredictionDTO to Prediction.
 * @return The mapped Prediction.
 */
fun PredictionDTO.toPrediction(): Prediction {
    // A non-numeric user ID becomes null, and a non-integer predicted value yields no plan.
    val userId = userId.toLongOrNull()
    val predicted = predictedValue?.toIntOrNull()?.let { PricingPlan(it) }
    val ab = AbTestGroup.fromValue(abTestGroup)

    return Prediction(userId, predicted, "pricing_tier", ab)
}
