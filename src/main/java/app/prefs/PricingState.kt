package app.prefs

/** The pricing segment and A/B value that pick the product ids. */
interface PricingState {
    fun getSegment(): Int
    fun getAbTestValue(): String?
    val dynamicPricingChecked: Boolean
    val pricingMetadataSent: Boolean
}
