package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * Maps Firebase link fields onto the BaseDeeplinkParams accessors below.
 */
data class FirebaseDeeplinkParams(
    @SerializedName("target_screen") private val targetScreen: String?,
    @SerializedName("user_id") override val userId: Long?,
    @SerializedName("android_sku") private val sku: String?,
    @SerializedName("android_trial_tag") private val trialTag: String?
) : BaseDeeplinkParams {
    /**
     * The target screen serves as the deeplink type.
     */
    override val deeplinkType: String?
        get() = targetScreen

    /**
     * deeplinkUrl returns the SKU value.
     */
    override val deeplinkUrl: String?
        get() = sku

    /**
     * deeplinkToken returns the trial tag.
     */
    override val deeplinkToken: String?
        get() = trialTag
}
