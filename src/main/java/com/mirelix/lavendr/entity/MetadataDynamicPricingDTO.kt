/*
 * Gson maps an optional predicted value and a required A/B test group by these keys.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class MetadataDynamicPricingDTO(
    @SerializedName("predicted_value")
    private val predictedValue: String?,
    @SerializedName("ab_test_group")
    private val abTestGroup: String,
)
