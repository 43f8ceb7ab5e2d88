package com.mirelix.lavendr.model.entity.firebase

import y8.e

/**
 * Every property has a default; text alone is a val, so it has no setter.
 */
data class FirebaseRemoteFeed (
    var url: String = "",
    @get:e("photo_url")
    @set:e("photo_url")
    var photoUrl: String = "",
    val text: String = "",
    @get:e("product_id")
    @set:e("product_id")
    var productId: String? = null,
    @get:e("image_preview_url")
    @set:e("image_preview_url")
    var imageUrl: String = "",
    @get:e("bold_ranges")
    @set:e("bold_ranges")
    var boldRanges: List<FirebaseMarketBoldRanges> = emptyList()
)
