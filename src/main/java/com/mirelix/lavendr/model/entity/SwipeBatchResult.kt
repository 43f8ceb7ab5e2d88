/*
 * Holds the Gson-parsed reply to a swipe batch: swipes left unprocessed, new matches, a
 * restriction expiry in milliseconds, and the remaining power message count and its timeout.
 */
package com.mirelix.lavendr.model.entity

import com.mirelix.lavendr.entity.MatchEntity
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SwipeBatchResult(
    @SerializedName("unprocessed_profiles")
    val unprocessedProfiles: List<SingleSwipe>,
    @SerializedName("matches")
    val matchedProfiles: List<MatchEntity>,
    @SerializedName("restriction_expires_ms")
    val remainingTime: Long,
    @SerializedName("powerMessagesLeft")
    val powerMessagesLeft: Int,
    @SerializedName("powerMessagesTimeout")
    val powerMessagesTimeout: Date?
)
