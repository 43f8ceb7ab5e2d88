package app.config

/** Where the pricing-prediction service (Assetario) is and the key it takes. */
interface ApiConfig {
    fun getBaseUrl(): String
    fun apiKey(): String
}
