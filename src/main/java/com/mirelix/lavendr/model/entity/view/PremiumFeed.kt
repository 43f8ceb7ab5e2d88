/*
 * A feed entry with a sent date and a length in months and days.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class PremiumFeed(
    override val key: String,
    override val unread: Boolean,
    override val unseen: Boolean,
    val sentDate: Date,
    val months: Int,
    val days: Int
) : Feed {
    /**
     * Counts as lifetime from 1200 months up, so 1200 gives true and 1199 false.
     */
    val isLifeTime: Boolean = months >= 1200
}
