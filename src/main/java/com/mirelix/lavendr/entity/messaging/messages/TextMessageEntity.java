/*
 * A text message holding the text, a spam flag and a sent-visibility flag that can be changed
 * after construction.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class TextMessageEntity extends MessageEntity {

    private String mText;
    private boolean mSpam;

    public boolean isSentVisibility() {
        return mSentVisibility;
    }

    public void setSentVisibility(boolean mSentVisibility) {
        this.mSentVisibility = mSentVisibility;
    }

    /**
     * Package-private and false by default. The setter above is the public way to change it.
     */
    boolean mSentVisibility = false;

    public TextMessageEntity() {
        this.mText          = null;
        this.mSentVisibility = false;
        this.mSpam          = false;
    }

    /**
     * Sets only the text and the spam flag; sent visibility keeps its false initializer.
     */
    public TextMessageEntity(String key, Date date, long senderId, String text, boolean spam) {
        super(key, MessageType.TEXT, date, senderId);
        this.mText          = text;
        this.mSpam          = spam;
    }

    public String getText() {
        return mText;
    }

    public boolean isSpam() {
        return mSpam;
    }
}
