/*
 * Holds a conversation as read from the Firebase Realtime Database, with snake_case database keys
 * mapped onto Kotlin properties and unknown keys ignored. Its one method copies it into a
 * FirebaseConversationRequest for writing back. The favorite flag and the inherited key are not
 * carried into that request.
 */
package com.mirelix.lavendr.model.entity.firebase

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import com.google.firebase.database.ServerValue

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, which
 * Firebase needs in order to deserialize this class.
 */
@IgnoreExtraProperties
@StabilityInferred(parameters = 0)
data class FirebaseConversation(
    var unread: Boolean = false,
    @get:PropertyName("other_user") @set:PropertyName("other_user")
    var otherUser: FirebaseUser = FirebaseUser(),
    @get:PropertyName("last_message") @set:PropertyName("last_message")
    var lastMessage: FirebaseMessage? = null,
    var receipt: String? = null,
    var unreadReceipt: String? = null,
    @get:PropertyName("receipt_date") @set:PropertyName("receipt_date")
    var receiptDate: Long? = null,
    var favorite: Boolean = false,
    @get:PropertyName("chatbot_type") @set:PropertyName("chatbot_type")
    var chatBotType: String? = null,
    @get:PropertyName("origin") @set:PropertyName("origin")
    var origin: String? = null
) : FirebaseEntity() {
    /**
     * The stored receiptDate is a Long, but the request field is a map, so the value read here is
     * dropped and the TIMESTAMP placeholder goes in its place.
     */
    fun toFirebaseConversationRequest(): FirebaseConversationRequest {
        return FirebaseConversationRequest(
            unread = unread,
            otherUser = otherUser,
            lastMessage = lastMessage,
            receipt = receipt,
            unreadReceipt = unreadReceipt,
            // The server fills in the receipt date when the request is written
            receiptDate = ServerValue.TIMESTAMP,
            chatBotType = chatBotType,
            origin = origin
        )
    }
}
