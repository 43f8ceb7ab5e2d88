package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

/**
 * The backend's verdict on a purchase sent to purchases/android.
 */
data class SendPremiumEntity(
    @SerializedName("premium") val isPremium: Boolean,
    @SerializedName("expiration") val expiration: String?
) {
    fun isActive() = isPremium
}
