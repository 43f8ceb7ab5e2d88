/*
 * A match message that stores only a numeric text index next to the base fields.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class MatchMessageEntity extends MessageEntity {

    private long mTextIndex;

    public MatchMessageEntity() {
        // Integer.MIN_VALUE is widened to long and marks an unset index.
        this.mTextIndex  = Integer.MIN_VALUE;
    }

    public MatchMessageEntity(String key, Date date, long senderId, long textIndex) {
        super(key, MessageType.MATCH, date, senderId);
        this.mTextIndex  = textIndex;
    }

    public long getTextIndex() {
        return mTextIndex;
    }
}
