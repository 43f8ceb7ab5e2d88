/*
 * Wraps a chat message with the other user's display data, plus observable state for showing the
 * sent date and for the receipt time.
 */
package com.mirelix.lavendr.model.entity.view

import androidx.lifecycle.MutableLiveData

data class ChatMessageView<T : Message>(
    val showSentDate: MutableLiveData<Boolean> = MutableLiveData(false),
    val otherUserId: Long,
    val otherUserName: String,
    val otherUserPhotoUrl: String?,
    val message: T,
    val receiptDate: MutableLiveData<Long?> = MutableLiveData(),
    val isSpam: Boolean = false,
    val isAdmin: Boolean = false
) : ChatItemView {
    /**
     * Matches on the message key alone, so a message whose other fields changed still counts as
     * the same item.
     */
    override fun isSameItem(item: ChatItemView): Boolean {
        return item is ChatMessageView<*> && this.message.key == item.message.key
    }
}
