/*
 * Immutable snapshot of whether pricing metadata was sent and checked, with optional metadata.
 */
package app.viewmodel

import app.pricing.PricingMetadata

data class MainViewState(
    val pricingMetadataSent: Boolean,
    val pricingMetadataChecked: Boolean,
    val pricingMetadata: PricingMetadata? = null,
)
