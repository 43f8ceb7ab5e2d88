package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Maps Firebase link fields onto the BaseDeeplinkParams accessors below.
 */
data class FirebaseDeeplinkParams(
    @EnumLabel("target_screen") private val targetScreen: String?,
    @EnumLabel("user_id") override val userId: Long?,
    @EnumLabel("android_sku") private val sku: String?,
    @EnumLabel("android_trial_tag") private val trialTag: String?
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
