package com.selvevan.core.remoteconfig.model

import com.google.gson.annotations.SerializedName

/**
 * Dynamic pricing by the segments of the pricing service (Assetario): segment number to product
 * id. Built with no arguments it is off.
 */
data class AssetarioPricingConfig(
    @SerializedName("enabled")
    override val enabled: Boolean = false,
    @SerializedName("default_product_id")
    private val defaultId: String? = null,
    @SerializedName("segments")
    val segments: Map<String, String>? = null,
) : DynamicPricingConfig {

    override fun getProductIdForSegment(segment: Int): String? = segments?.get(segment.toString())

    override fun getDefaultProductId(): String? = defaultId

    override fun value(): String = toString()
}
