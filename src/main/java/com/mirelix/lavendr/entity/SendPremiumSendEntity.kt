/*
 * Gson request body for a subscription purchase: package name, subscription id (held as sku) and
 * purchase token.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class SendPremiumSendEntity(
    @SerializedName("package_name") private val packageName: String,
    @SerializedName("subscription_id") private val sku: String,
    @SerializedName("purchase_token") private val purchaseToken: String
)
