/*
 * A feed entry with only a key, read flags and a private sent date.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class NoneFeed(
    override val key: String,
    override val unread: Boolean,
    override val unseen: Boolean,
    private val sentDate: Date
) : Feed
