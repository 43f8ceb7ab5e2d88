/*
 * Base type for every chat message: key, type, sent date, sender id and display name. Subclasses
 * call the four-argument constructor with a fixed MessageType and add their own payload. The two
 * static helpers map between the enum and its wire strings. parseType is case-insensitive and
 * returns NONE for null or unknown text, and typeToString maps NONE and null back to "none", so
 * parseType(typeToString(t)) gives t back for every constant.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class MessageEntity {

    /**
     * NONE stands for a missing or unrecognised type.
     */
    public enum MessageType {
        TEXT,
        LOCATION,
        MATCH,
        SNAP,
        NEWPHOTO,
        RATING,
        VIDEO,
        GIPHY,
        SYSTEM,
        NONE,
        AUDIO_MESSAGE,
        STICKER
    }

    protected String mKey;
    protected MessageType mType;
    protected Date mSentDate;
    protected long mSenderId;
    protected String mDisplayUserName;

    public MessageEntity() {
        this.mKey           = null;
        this.mType          = null;
        this.mSentDate      = null;
        // Long.MAX_VALUE marks a sender that is not set.
        this.mSenderId      = Long.MAX_VALUE;
        this.mDisplayUserName = null;
    }

    /**
     * Delegates with "" as the display name, so subclasses built through it never hold a null
     * name.
     */
    public MessageEntity(String key, MessageType type, Date sentDate, long senderId) { this(key, type, sentDate, senderId, ""); }

    public MessageEntity(String key, MessageType type, Date sentDate, long senderId, String displayUserName) {
        this.mKey           = key;
        this.mType          = type;
        this.mSentDate      = sentDate;
        this.mSenderId      = senderId;
        this.mDisplayUserName = displayUserName;
    }

    /**
     * Compares case-insensitively in a fixed order, and the first match wins. The wire name
     * "voice", not "audio", maps to AUDIO_MESSAGE, so "VOICE" gives AUDIO_MESSAGE. null, "",
     * "none" and any other text give NONE.
     */
    public static MessageType parseType(String sVal) {
        if(sVal == null) {
            return MessageType.NONE;
        }
        else if (sVal.equalsIgnoreCase("text")) {
            return MessageType.TEXT;
        }
        else if (sVal.equalsIgnoreCase("location")) {
            return MessageType.LOCATION;
        }
        else if (sVal.equalsIgnoreCase("match")) {
            return MessageType.MATCH;
        }
        else if (sVal.equalsIgnoreCase("snap")) {
            return MessageType.SNAP;
        }
        else if (sVal.equalsIgnoreCase("newphoto")) {
            return MessageType.NEWPHOTO;
        }
        else if (sVal.equalsIgnoreCase("rating")) {
            return MessageType.RATING;
        }
        else if (sVal.equalsIgnoreCase("video")) {
            return MessageType.VIDEO;
        }
        else if (sVal.equalsIgnoreCase("giphy")) {
            return MessageType.GIPHY;
        }
        else if (sVal.equalsIgnoreCase("system")) {
            return MessageType.SYSTEM;
        }
        else if (sVal.equalsIgnoreCase("voice")) {
            return MessageType.AUDIO_MESSAGE;
        }
        else if (sVal.equalsIgnoreCase("sticker")) {
            return MessageType.STICKER;
        }
        else {
            return MessageType.NONE;
        }
    }

    /**
     * Inverse of parseType. It starts from "none", so NONE and null both yield "none", and
     * AUDIO_MESSAGE yields "voice".
     */
    public static String typeToString(MessageType type) {
        String sValue = "none";
        if(type == MessageType.TEXT) {
            sValue = "text";
        }
        else if(type == MessageType.LOCATION) {
            sValue = "location";
        }
        else if(type == MessageType.MATCH) {
            sValue = "match";
        }
        else if(type == MessageType.SNAP) {
            sValue = "snap";
        }
        else if(type == MessageType.NEWPHOTO) {
            sValue = "newphoto";
        }
        else if(type == MessageType.RATING) {
            sValue = "rating";
        }
        else if(type == MessageType.VIDEO) {
            sValue = "video";
        }
        else if(type == MessageType.GIPHY) {
            sValue = "giphy";
        }
        else if(type == MessageType.SYSTEM) {
            sValue = "system";
        }
        else if(type == MessageType.AUDIO_MESSAGE) {
            sValue = "voice";
        }
        else if(type == MessageType.STICKER) {
            sValue = "sticker";
        }
        return sValue;
    }

    public String getKey() {
        return mKey;
    }

    public long getSenderId() {
        return mSenderId;
    }

    public Date getSentDate() {
        return mSentDate;
    }

    public MessageType getType() {
        return mType;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setSenderId(long senderId) {
        this.mSenderId = senderId;
    }

    public void setType(MessageType type) {
        this.mType = type;
    }
}
