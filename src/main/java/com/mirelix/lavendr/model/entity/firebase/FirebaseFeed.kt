/*
 * Maps one feed entry stored in Firebase Realtime Database to an object the SDK's reflection-based
 * mapper can fill and serialize. Child nodes such as user, feelings, photo, remote and location
 * become the nested Firebase classes.
 */
package com.mirelix.lavendr.model.entity.firebase

import app.model2.NudgeType
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

@IgnoreExtraProperties
data class FirebaseFeed(
        var unread: Boolean = false,
        var unseen: Boolean = false,

        @get:PropertyName("sent_date") @set:PropertyName("sent_date") var sentDate: Long? = null,
        var type: String = NudgeType.NONE.label,
        var user: FirebaseUser? = null,
        var feelings: FirebaseFeeling? = null,
        @get:PropertyName("ig_photo_thumbnail") @set:PropertyName("ig_photo_thumbnail") var instagramUrl: String = "",
        var photo: FirebasePhoto? = null,
        @get:PropertyName("relationship") @set:PropertyName("relationship") var relationshipStatusKey: String? = null,
        @get:PropertyName("rejection_type") @set:PropertyName("rejection_type") var rejectionType: String? = null,
        var remote: FirebaseRemoteFeed? = null,
        @get:PropertyName("months") @set:PropertyName("months") var premiumMonths: Long = 0L,
        @get:PropertyName("days") @set:PropertyName("days") var premiumDays: Long = 0L,
        @get:PropertyName("impressions") @set:PropertyName("impressions") var impressions: Long = 0L,
        @get:PropertyName("conversations") @set:PropertyName("conversations") var conversations: Long = 0L,
        var location: FirebaseLocation? = null,
        @get:PropertyName("status") @set:PropertyName("status") var status: String? = null,
        @get:PropertyName("photo_rejection_reason") @set:PropertyName("photo_rejection_reason") var verificationReason: String? = null,
        @get:PropertyName("message") @set:PropertyName("message") var lorleZo: String = ""
) : FirebaseEntity()
