package com.mirelix.lavendr.model.entity.firebase

import app.model2.NudgeType
import y8.d_2
import y8.e

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. type falls
 * back to NudgeType.NONE's label. Counts and premium months and days start at zero. Nullable
 * fields stay null unless they are set.
 */
@d_2
data class FirebaseFeed(
        var unread: Boolean = false,
        var unseen: Boolean = false,

        @get:e("sent_date") @set:e("sent_date") var sentDate: Long? = null,
        var type: String = NudgeType.NONE.label,
        var user: FirebaseUser? = null,
        var feelings: FirebaseFeeling? = null,
        @get:e("ig_photo_thumbnail") @set:e("ig_photo_thumbnail") var instagramUrl: String = "",
        var photo: FirebasePhoto? = null,
        @get:e("relationship") @set:e("relationship") var relationshipStatusKey: String? = null,
        @get:e("rejection_type") @set:e("rejection_type") var rejectionType: String? = null,
        var remote: FirebaseRemoteFeed? = null,
        @get:e("months") @set:e("months") var premiumMonths: Long = 0L,
        @get:e("days") @set:e("days") var premiumDays: Long = 0L,
        @get:e("impressions") @set:e("impressions") var impressions: Long = 0L,
        @get:e("conversations") @set:e("conversations") var conversations: Long = 0L,
        var location: FirebaseLocation? = null,
        @get:e("status") @set:e("status") var status: String? = null,
        @get:e("photo_rejection_reason") @set:e("photo_rejection_reason") var verificationReason: String? = null,
        @get:e("message") @set:e("message") var lorleZo: String = ""
) : FirebaseEntity()
