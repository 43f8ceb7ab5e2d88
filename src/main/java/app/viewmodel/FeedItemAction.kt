package app.viewmodel

import app.pricing.PricingMetadata

class FeedItemAction(papa: PapaApi, val metadata: PricingMetadata) {
    private val repository = papa.pricingRepository

    suspend operator fun invoke() =
        repository.submitPricing(metadata)
}
