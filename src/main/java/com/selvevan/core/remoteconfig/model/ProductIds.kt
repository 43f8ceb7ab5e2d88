/*
 * Product and plan identifiers: a product id, plan tags for month, quarter and year, an offer
 * month tag and two private special-offer values. The explicit equals, hashCode and toString cover
 * all seven constructor values, including the private ones, and replace the versions a data class
 * would generate.
 */
package com.selvevan.core.remoteconfig.model

data class ProductIds(
    val productId: String,
    val planMonthTag: String,
    val planQuarterTag: String,
    val planYearTag: String,
    private val specialOfferTrialTag: String,
    private val specialOfferProductId: String,
    val offerMonthTag: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductIds) return false

        if (productId != other.productId) return false
        if (planMonthTag != other.planMonthTag) return false
        if (planQuarterTag != other.planQuarterTag) return false
        if (planYearTag != other.planYearTag) return false
        if (specialOfferTrialTag != other.specialOfferTrialTag) return false
        if (specialOfferProductId != other.specialOfferProductId) return false
        if (offerMonthTag != other.offerMonthTag) return false

        return true
    }

    /**
     * Uses the same field order as equals, so equal instances hash alike; every field is non-null,
     * so no null checks are needed.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + planMonthTag.hashCode()
        result = 31 * result + planQuarterTag.hashCode()
        result = 31 * result + planYearTag.hashCode()
        result = 31 * result + specialOfferTrialTag.hashCode()
        result = 31 * result + specialOfferProductId.hashCode()
        result = 31 * result + offerMonthTag.hashCode()
        return result
    }

    /**
     * Prints the private special-offer values as well, so logging an instance exposes them.
     */
    override fun toString(): String {
        return "ProductIds(productId=$productId, planMonthTag=$planMonthTag, planQuarterTag=$planQuarterTag, planYearTag=$planYearTag, specialOfferTrialTag=$specialOfferTrialTag, specialOfferProductId=$specialOfferProductId, offerMonthTag=$offerMonthTag)"
    }
}
