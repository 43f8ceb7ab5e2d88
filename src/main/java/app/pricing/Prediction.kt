package app.pricing

/**
 * Represents a prediction result.
 * @property userId The user ID associated with the prediction (if applicable).
 * @property predictedValue The predicted pricing plan.
 * @property predictionType The type of prediction made.
 * @property abTestGroup The A/B test group to which the user belongs.
 */
data class Prediction(
    val userId: Long?,
    val predictedValue: PricingPlan?,
    val predictionType: String,
    val abTestGroup: AbTestGroup
)
