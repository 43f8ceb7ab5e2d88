package com.mirelix.lavendr.model.entity

import app.json.EnumLabel

/**
 * Both fields have defaults, so an empty batch can be built with no swipes and no sig.
 */
data class SwipeBatch(
    @EnumLabel("swipes")
    val swipes: List<SingleSwipe> = emptyList(),
    @EnumLabel("sig")
    val sig: String? = null
)
