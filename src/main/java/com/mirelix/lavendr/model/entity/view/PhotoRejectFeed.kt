/*
 * A feed entry carrying a sent date and an optional reject status key.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class PhotoRejectFeed(
    override val key: String,
    override val unread: Boolean,
    override val unseen: Boolean,
    val sentDate: Date,
    val rejectStatusKey: String?,
) : Feed
