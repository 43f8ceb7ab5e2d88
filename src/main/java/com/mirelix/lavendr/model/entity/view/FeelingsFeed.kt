/*
 * Feed entry for a feeling that a user shared, with the sender and send date; both the mood and
 * the comment may be null.
 */
package com.mirelix.lavendr.model.entity.view

import app.model2.Mood
import java.util.Date

data class FeelingsFeed(override val key: String,
                        override val unread: Boolean,
                        override val unseen: Boolean,
                        val sentDate: Date,
                        val user: User,
                        val feeling: Mood?,
                        val comment: String?) : Feed
