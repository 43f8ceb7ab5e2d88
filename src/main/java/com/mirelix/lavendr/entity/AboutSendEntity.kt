/*
 * Request body carrying the profile "about" text, plus an optional "reward_sig" that defaults to
 * null.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class AboutSendEntity(@SerializedName("about") private var about: String?,
                           @SerializedName("reward_sig") private var rewardSig: String? = null)
