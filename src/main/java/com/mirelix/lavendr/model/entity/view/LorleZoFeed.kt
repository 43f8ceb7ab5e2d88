/*
 * A feed entry with a sent date, an optional user and optional message text.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class LorleZoFeed(
    override val key: String,
    override val unread: Boolean,
    override val unseen: Boolean,
    val sentDate: Date,
    val user: User?,
    val message: String?
) : Feed
