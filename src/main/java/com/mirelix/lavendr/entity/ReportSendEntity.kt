/*
 * Gson request body for reporting a user: reported user id, reason key, and an optional comment
 * and message key.
 */
package com.mirelix.lavendr.entity

import com.google.gson.annotations.SerializedName

data class ReportSendEntity(
    @SerializedName("reported_user_id") private val reportedUserId: Long,
    @SerializedName("key") private val reportReasonId: String,
    @SerializedName("comment") private val comment: String?,
    @SerializedName("firebase_message_id") private val firebaseMessageKey: String?,
)
