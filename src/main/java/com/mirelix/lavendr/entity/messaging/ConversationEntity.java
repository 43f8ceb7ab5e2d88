/*
 * Summarises one conversation: the other user, the last message, read-receipt strings, a receipt
 * time and unread and favourite flags. The no-arg constructor and @IgnoreExtraProperties let
 * Firebase Realtime Database build instances while skipping unknown properties. The receipt time
 * is stored as epoch milliseconds and returned as a Date.
 */
package com.mirelix.lavendr.entity.messaging;

import com.google.firebase.database.IgnoreExtraProperties;
import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;
import com.mirelix.lavendr.entity.messaging.messages.MessageEntity;

import java.util.Date;

@IgnoreExtraProperties
public class ConversationEntity {

    private boolean unread;
    private FirebaseUser other_user;
    private MessageEntity mLastMessage;
    private long receipt_date;
    private String receipt;
    private String unreadReceipt;
    private boolean favorite;

    public ConversationEntity() {
        unread = false;
        other_user = null;
        mLastMessage = null;
        // Long.MAX_VALUE marks a missing receipt time; getReceiptDate checks for it.
        receipt_date = Long.MAX_VALUE;
        receipt = null;
        unreadReceipt = null;
        favorite = false;
    }

    public ConversationEntity(boolean unread, FirebaseUser other_user,
                              MessageEntity lastMessage, long timestamp, String receipt, String unreadReceipt,
                              boolean favorite) {
        this.unread = unread;
        this.other_user = other_user;
        this.mLastMessage = lastMessage;
        this.receipt = receipt;
        // The constructor's timestamp argument becomes receipt_date.
        this.receipt_date = timestamp;
        this.unreadReceipt = unreadReceipt;
        this.favorite = favorite;
    }


    public MessageEntity getLastMessage() {
        return this.mLastMessage;
    }

    public FirebaseUser getOtherUser() {
        return this.other_user;
    }

    public String getReceipt() {
        return this.receipt;
    }

    /**
     * Returns null for the Long.MAX_VALUE sentinel; otherwise wraps the millisecond value, for
     * example 0 gives the epoch start.
     */
    public Date getReceiptDate() {
        Date date = null;
        if(this.receipt_date != Long.MAX_VALUE) {
            date = new Date( this.receipt_date);
        }
        return date;

    }

    public String getUnreadReceipt() {
        return this.unreadReceipt;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean isUnread() {
        return unread;
    }

}
