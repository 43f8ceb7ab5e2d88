/*
 * A system message whose subtype is parsed from a string when constructed. getSystemTypeName maps
 * it back to that string, or to "" for NONE.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class SystemMessageEntity extends MessageEntity {

    public enum SystemMessageType {
        PRIVATE_PHOTOS_ACCESS_GRANTED,
        PRIVATE_PHOTOS_ACCESS_REVOKED,
        NONE
    }

    public SystemMessageEntity() {
        // A no-arg instance reports NONE.
        this.mSystemType = SystemMessageType.NONE;
    }

    public SystemMessageEntity(String key, Date date, long senderId, String systemType) {
        super(key, MessageType.SYSTEM, date, senderId);
        // null becomes "" because parseSystemType calls equalsIgnoreCase on its argument.
        systemType = systemType == null ? "" : systemType;
        this.mSystemType = this.parseSystemType(systemType);
    }

    private SystemMessageType mSystemType;

    /**
     * Case-insensitive, so "PRIVATE_PHOTOS_ACCESS_GRANTED" also matches. Any other text, including
     * "", gives NONE.
     */
    private SystemMessageType parseSystemType(String sysMsg) {
        SystemMessageType sysType = SystemMessageType.NONE;
        if (sysMsg.equalsIgnoreCase("private_photos_access_granted")) {
            sysType = SystemMessageType.PRIVATE_PHOTOS_ACCESS_GRANTED;
        } else if (sysMsg.equalsIgnoreCase("private_photos_access_revoked")) {
            sysType = SystemMessageType.PRIVATE_PHOTOS_ACCESS_REVOKED;
        }
        return sysType;
    }

    /**
     * Returns "" rather than "none" for NONE, unlike MessageEntity.typeToString.
     */
    public String getSystemTypeName() {
        String sysMsg = "";
        if (SystemMessageType.PRIVATE_PHOTOS_ACCESS_GRANTED == this.mSystemType) {
            sysMsg = "private_photos_access_granted";
        } else if (SystemMessageType.PRIVATE_PHOTOS_ACCESS_REVOKED == this.mSystemType) {
            sysMsg = "private_photos_access_revoked";
        }
        return sysMsg;
    }

    public SystemMessageType getSystemType() {
        return this.mSystemType;
    }
}
