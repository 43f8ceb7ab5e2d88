package com.mirelix.lavendr.model.entity.view

/**
 * A feed (notifications tab) entry: its key, and whether it is unread and unseen.
 */
sealed interface Feed {
    val key: String
    val unread: Boolean
    val unseen: Boolean
}
