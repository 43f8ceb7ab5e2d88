/*
 * Describes the write-side shape of a conversation and mirrors FirebaseConversation field by
 * field, except that it has no favorite flag.
 */
package com.mirelix.lavendr.model.entity.firebase

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

@IgnoreExtraProperties
@StabilityInferred(parameters = 0)
data class FirebaseConversationRequest(
    var unread: Boolean = false,
    @get:PropertyName("other_user") @set:PropertyName("other_user")
    var otherUser: FirebaseUser = FirebaseUser(),

    @get:PropertyName("last_message") @set:PropertyName("last_message")
    var lastMessage: FirebaseMessage? = null,

    var receipt: String? = null,
    var unreadReceipt: String? = null,

    @get:PropertyName("receipt_date") @set:PropertyName("receipt_date")
    var receiptDate: Map<String, String>? = null,

    @get:PropertyName("chatbot_type") @set:PropertyName("chatbot_type")
    var chatBotType: String? = null,

    @get:PropertyName("origin") @set:PropertyName("origin")
    var origin: String? = null
) : FirebaseEntity()
