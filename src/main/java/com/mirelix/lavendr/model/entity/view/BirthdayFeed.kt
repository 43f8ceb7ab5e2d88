/*
 * Feed entry carrying read flags, a sent date and the related user.
 */
package com.mirelix.lavendr.model.entity.view

import java.util.Date

data class BirthdayFeed(
    override val key: String,
    override val unread: Boolean,
    override val unseen: Boolean,
    val sentDate: Date,
    val user: User
) : Feed
