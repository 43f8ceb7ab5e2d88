/*
 * Immutable feed entry with read and seen flags, a send date and optional link, photo and text.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class RemoteFeed(
        override val key: String,
        override val unread: Boolean,
        override val unseen: Boolean,
        val sentDate: Date,
        val url: String?,
        val photoUrl: String?,
        val text: String?
) : Feed
