/*
 * Firebase Realtime Database record that ties a conversation id to a write time.
 */
package com.mirelix.lavendr.model.entity.firebase

import com.google.firebase.database.PropertyName
import com.google.firebase.database.ServerValue

/**
 * The time default, ServerValue.TIMESTAMP, is a placeholder the server replaces with its own clock
 * on write.
 */
data class FirebaseMessageRateLimit @JvmOverloads constructor(
    @get:PropertyName("conversation")
    @set:PropertyName("conversation")
    var conversationThreadId: String,
    @get:PropertyName("time")
    @set:PropertyName("time")
    var timeStamp: Map<String, String> = ServerValue.TIMESTAMP
)
