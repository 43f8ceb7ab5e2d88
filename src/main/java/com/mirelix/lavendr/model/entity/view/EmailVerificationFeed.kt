/*
 * Feed entry for an email verification, with the Feed key, read and seen flags and send date; the
 * private status still counts in equals and hashCode.
 */
package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import java.util.Date

data class EmailVerificationFeed(override val key: String,
                                 override val unread: Boolean,
                                 override val unseen: Boolean,
                                 val sentDate: Date,
                                 private val status: EmailVerificationStatus) : Feed
