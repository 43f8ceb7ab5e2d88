/*
 * Firebase Realtime Database model for a feed item with link, photo and preview URLs, text, an
 * optional product id and bold ranges.
 */
package com.mirelix.lavendr.model.entity.firebase

import com.google.firebase.database.PropertyName

/**
 * Every field has a default, so the database can build it with no arguments and fill the
 * snake_case keys.
 */
data class FirebaseRemoteFeed (
    var url: String = "",
    @get:PropertyName("photo_url")
    @set:PropertyName("photo_url")
    var photoUrl: String = "",
    val text: String = "",
    @get:PropertyName("product_id")
    @set:PropertyName("product_id")
    var productId: String? = null,
    @get:PropertyName("image_preview_url")
    @set:PropertyName("image_preview_url")
    var imageUrl: String = "",
    @get:PropertyName("bold_ranges")
    @set:PropertyName("bold_ranges")
    var boldRanges: List<FirebaseMarketBoldRanges> = emptyList()
)
