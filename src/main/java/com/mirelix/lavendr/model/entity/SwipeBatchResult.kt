package com.mirelix.lavendr.model.entity

import com.mirelix.lavendr.entity.MatchEntity
import app.json.EnumLabel
import java.util.Date

/**
 * Only powerMessagesTimeout is nullable; every other field must be present to build a result.
 */
data class SwipeBatchResult(
    @EnumLabel("unprocessed_profiles")
    val unprocessedProfiles: List<SingleSwipe>,
    @EnumLabel("matches")
    val matchedProfiles: List<MatchEntity>,
    @EnumLabel("restriction_expires_ms")
    val remainingTime: Long,
    @EnumLabel("powerMessagesLeft")
    val powerMessagesLeft: Int,
    @EnumLabel("powerMessagesTimeout")
    val powerMessagesTimeout: Date?
)
