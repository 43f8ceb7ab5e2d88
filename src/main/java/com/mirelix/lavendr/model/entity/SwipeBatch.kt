/*
 * Pairs a list of swipes with an optional signature, named swipes and sig in Gson.
 */
package com.mirelix.lavendr.model.entity

import com.google.gson.annotations.SerializedName

data class SwipeBatch(
    @SerializedName("swipes")
    val swipes: List<SingleSwipe> = emptyList(),
    @SerializedName("sig")
    val sig: String? = null
)
