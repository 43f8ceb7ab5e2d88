package com.selvevan.core.remoteconfig.model

/** Which subscription product a pricing segment gets when dynamic pricing is on. */
interface DynamicPricingConfig {
    val enabled: Boolean

    fun isDynamicPricingEnabled(): Boolean = enabled

    fun getProductIdForSegment(segment: Int): String?

    fun getDefaultProductId(): String?

    /** The config as text, for logs. */
    fun value(): String
}
