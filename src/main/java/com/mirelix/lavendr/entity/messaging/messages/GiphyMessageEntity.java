/*
 * A GIPHY message that stores the GIF id, URL and pixel-size values. The fields are read-only
 * after construction.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class GiphyMessageEntity extends MessageEntity {
    
    private String mGiphyId;
    private String mGiphyUrl;
    /**
     * Width and height are kept as long values, as given by the caller.
     */
    private long mGiphyWidth;
    private long mGiphyHeight;

    public GiphyMessageEntity() {
    }

    public GiphyMessageEntity(String key, Date date, long sender, String mGiphyId, String mGiphyUrl, long mGiphyWidth, long mGiphyHeight) {
        // The message type is always GIPHY for this constructor, whatever the caller intended.
        super(key, MessageType.GIPHY, date, sender);
        this.mGiphyId = mGiphyId;
        this.mGiphyUrl = mGiphyUrl;
        this.mGiphyWidth = mGiphyWidth;
        this.mGiphyHeight = mGiphyHeight;
    }

    public long getGiphyHeight() {
        return mGiphyHeight;
    }

    public String getGiphyId() {
        return mGiphyId;
    }

    public String getGiphyUrl() {
        return mGiphyUrl;
    }

    public long getGiphyWidth() {
        return mGiphyWidth;
    }

}
