/*
 * A snap message storing the snap's numeric id and URL, both changeable through setters.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class SnapMessageEntity extends MessageEntity {

    private long mSnapId;
    private String mSnapUrl;

    public SnapMessageEntity() {
        // Long.MAX_VALUE marks an unset snap id. The URL stays null.
        this.mSnapId          = Long.MAX_VALUE;
    }

    public SnapMessageEntity(String key, Date date, long senderId, long snapId, String snapUrl) {
        // The type is fixed to SNAP.
        super(key, MessageType.SNAP, date, senderId);
        this.mSnapId          = snapId;
        this.mSnapUrl         = snapUrl;
    }

    public long getSnapId() {
        return mSnapId;
    }
    public String getSnapUrl() {
        return mSnapUrl;
    }

    public void setSnapId(long id) {
        this.mSnapId = id;
    }
    public void setSnapUrl(String url) {
        this.mSnapUrl = url;
    }
}
