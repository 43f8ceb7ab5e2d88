/*
 * Holds one conversation between the local user and another user for display, with live online and
 * sent-date state. toFirebaseConversation maps it back to the stored FirebaseConversation shape
 * and leaves out id, myUserId and both LiveData fields.
 */
package com.mirelix.lavendr.model.entity.view

import androidx.lifecycle.MutableLiveData
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.factory.toFirebaseMessage
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import chatbot.ChatBotMessageType
import java.util.Date

data class Conversation(
    val id: String,
    val unread: Boolean,
    val otherUser: User,
    val myUserId: Long,
    val lastMessage: Message,
    val receipt: String?,
    val unreadReceipt: String?,
    val receiptDate: Long?,
    val favorite: Boolean,
    val online: MutableLiveData<Boolean> = MutableLiveData(false),
    val sentDate: MutableLiveData<Date?> = MutableLiveData(lastMessage.sentDate),
    val chatBotType: ChatBotMessageType? = null,
    val swipeOrigin: SwipeOrigin = SwipeOrigin.None
) {
    fun toFirebaseConversation(): FirebaseConversation = FirebaseConversation(
        unread = this.unread,
        otherUser = this.otherUser.toFirebaseUser(),
        lastMessage = this.lastMessage.toFirebaseMessage(),
        receipt = this.receipt,
        unreadReceipt = this.unreadReceipt,
        receiptDate = this.receiptDate,
        favorite = this.favorite,
        chatBotType = this.chatBotType?.value,
        origin = this.swipeOrigin.value
    )
}
