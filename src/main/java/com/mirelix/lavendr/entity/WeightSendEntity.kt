package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

class WeightSendEntity(@SerializedName("weight") private var weight: Float, @SerializedName("reward_sig") private var rewardSig: String? = null)
