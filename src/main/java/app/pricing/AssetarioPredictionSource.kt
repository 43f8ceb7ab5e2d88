/*
 * Implements FeedRepository by converting the metadata to an Assetario request, calling predict
 * with the configured API key, and mapping the response back.
 */
package app.pricing

import app.config.ApiConfig
import app.api.ApiService

/**
 * Fetches a pricing prediction from the Assetario API.
 */
class AssetarioPredictionSource(
    private val assetarioApi: ApiService,
    private val assetarioProperties: ApiConfig,
) : FeedRepository {

    override suspend fun fetchPrediction(metadata: PricingMetadata): Prediction {
        val apiKey = assetarioProperties.apiKey()
        val request = metadata.toAssetarioMetadata()
        val resp = assetarioApi.predict(apiKey, request)
        // Unknown or missing A/B groups become CONTROL here.
        return resp.prediction.toPrediction()
    }
}
