/*
 * A rating message with no fields beyond those of the base type.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class RatingMessageEntity extends MessageEntity {

    public RatingMessageEntity() {
    }

    public RatingMessageEntity( String key, Date date, long senderId) {
        super(key, MessageType.RATING, date, senderId);
    }
}
