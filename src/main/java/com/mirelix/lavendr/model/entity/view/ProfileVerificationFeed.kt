/*
 * A feed entry holding its sent date, an approval status and a face check result, with the usual
 * key and read flags.
 */
package com.mirelix.lavendr.model.entity.view

import app.model2.ApprovalStatus
import app.model2.FaceCheckResult
import java.util.Date

data class ProfileVerificationFeed(
    override val key: String,
    override val unread: Boolean,
    override val unseen: Boolean,
    val sentDate: Date,
    val status: ApprovalStatus,
    val reason: FaceCheckResult
) : Feed
