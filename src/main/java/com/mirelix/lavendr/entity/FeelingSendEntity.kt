package com.mirelix.lavendr.entity

import json.EnumLabel

/**
 * The property feelingType carries the mood_type label; comment is non-null.
 */
data class FeelingSendEntity(@EnumLabel("mood_type") private var feelingType: String,
                             @EnumLabel("comment") private var comment: String)
