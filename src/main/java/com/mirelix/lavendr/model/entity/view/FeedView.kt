/*
 * Display model for one feed row: title text, image and icon sources, and a clickable flag held as
 * LiveData, wrapping the underlying Feed. Identity rests on that Feed alone, so two views with
 * different titles or images still count as equal.
 */
package com.mirelix.lavendr.model.entity.view

import androidx.lifecycle.LiveData
import app.ext.postedLiveData
import com.mirelix.lavendr.R
import java.util.Date

class FeedView(
        val title: String,
        val titleBoldPart: String? = null,
        val imageUrl: LiveData<String> = postedLiveData(null),
        val drawableResId: Int = R.drawable.feed_image_placeholder,
        val smallIconResId: Int = R.drawable.feed_small_icon,
        val smallIconText: String? = null,
        val date: Date,
        val clickable: LiveData<Boolean> = postedLiveData(false),
        val feed: Feed
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance is never equal to a FeedView.
        if (javaClass != other?.javaClass) return false

        other as FeedView

        if (feed != other.feed) return false

        return true
    }

    /**
     * Hashes only the feed, matching equals, so equal views share a hash bucket.
     */
    override fun hashCode(): Int {
        return feed.hashCode()
    }

    override fun toString(): String {
        return "FeedView(title=$title, titleBoldPart=$titleBoldPart, imageUrl=$imageUrl, drawableResId=$drawableResId, smallIconResId=$smallIconResId, smallIconText=$smallIconText, date=$date, clickable=$clickable, feed=$feed)"
    }


}
