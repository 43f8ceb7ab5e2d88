package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * Plain class, not data; rewardSig defaults to null when omitted.
 */
class HeightSendEntity(@EnumLabel("height") private var height: Float, @EnumLabel("reward_sig") private var rewardSig: String? = null)
