/*
 * Gson fills the four nullable fields from their JSON keys, and every getter returns its field
 * unchanged, so an absent key yields null.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * Maps Firebase link fields onto the BaseDeeplinkParams accessors and the deeplink* names below.
 */
data class FirebaseDeeplinkParams(
    @SerializedName("target_screen") private val targetScreen: String?,
    @SerializedName("user_id") private val userId: Long?,
    @SerializedName("android_sku") private val sku: String?,
    @SerializedName("android_trial_tag") private val trialTag: String?
) : BaseDeeplinkParams {
    val deeplinkType: String?
        get() = targetScreen

    /**
     * Returns the "android_sku" value, the same one getSku() returns.
     */
    val deeplinkUrl: String?
        get() = sku

    /**
     * Returns the "android_trial_tag" value, which has no BaseDeeplinkParams override here.
     */
    val deeplinkToken: String?
        get() = trialTag

    override fun getTargetScreen() = targetScreen

    override fun getSku() = sku

    override fun getUserId() = userId
}
