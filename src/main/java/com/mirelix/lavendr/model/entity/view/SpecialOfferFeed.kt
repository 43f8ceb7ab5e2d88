/*
 * Plain offer card data: a title, a subtitle and an Android drawable resource id.
 */
package com.mirelix.lavendr.model.entity.view

data class SpecialOfferFeed(
        val title: String,
        val subtitle: String,
        val drawableResId: Int
)
