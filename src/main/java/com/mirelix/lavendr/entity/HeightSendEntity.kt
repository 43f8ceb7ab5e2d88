/*
 * Request body sending a Float height with an optional "reward_sig" that defaults to null.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

class HeightSendEntity(@SerializedName("height") private var height: Float, @SerializedName("reward_sig") private var rewardSig: String? = null)
