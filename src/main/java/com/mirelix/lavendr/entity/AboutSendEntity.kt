package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * about may be null; rewardSig defaults to null when omitted.
 */
data class AboutSendEntity(@EnumLabel("about") private var about: String?,
                           @EnumLabel("reward_sig") private var rewardSig: String? = null)
