package app.pricing

/**
 * The pricing tier Assetario predicts for the user.
 */
data class PricingPlan(val price: Int)
