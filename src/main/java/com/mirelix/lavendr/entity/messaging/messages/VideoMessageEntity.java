/*
 * A video message storing a nullable numeric video id and a URL, both changeable through setters.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class VideoMessageEntity extends MessageEntity {

    private String mVideoUrl;
    /**
     * Boxed Long so the id can be null. The no-arg constructor leaves it null.
     */
    private Long mVideoId;

    public VideoMessageEntity() {
        this.mVideoUrl = null;
    }

    public VideoMessageEntity(String key, Date date, long senderId, Long videoId, String videoUrl) {
        // The type is fixed to VIDEO. The id and URL are stored as given, even if null.
        super(key, MessageType.VIDEO, date, senderId);
        this.mVideoUrl     = videoUrl;
        this.mVideoId     = videoId;
    }

    public Long getVideoId() {
        return mVideoId;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoId(Long mVideoId) {
        this.mVideoId = mVideoId;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

}
