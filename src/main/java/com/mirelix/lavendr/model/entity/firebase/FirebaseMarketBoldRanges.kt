package com.mirelix.lavendr.model.entity.firebase

import y8.e

/**
 * Both indices are nullable Longs and stay null until set.
 */
data class FirebaseMarketBoldRanges(
        @get:e("start_index") @set:e("start_index") var start: Long? = null,
        @get:e("end_index") @set:e("end_index") var end: Long? = null,
)
