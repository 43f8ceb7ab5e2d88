package app.pricing

/**
 * Pricing prediction source: sends the user's pricing metadata and returns the predicted tier.
 */
interface FeedRepository {
    suspend fun fetchPrediction(metadata: PricingMetadata): Prediction
}
