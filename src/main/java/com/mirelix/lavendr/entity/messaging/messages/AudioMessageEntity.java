/*
 * An audio message that holds a clip URL and duration, plus playback state the caller can change.
 * The position and the playing flag start at 0 and false and change only through their setters.
 * The constructor fixes the type to AUDIO_MESSAGE.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import java.util.Date;

public class AudioMessageEntity extends MessageEntity {

    /**
     * Playback position. It starts at 0 and the constructor resets it there again.
     */
    private long mCurrentPosition = 0;
    private String mAudioUrl;
    private double mDuration;
    /**
     * Whether the clip is currently marked as playing. It starts false.
     */
    private boolean mPlayback = false;

    public AudioMessageEntity() {

    }

    public AudioMessageEntity(String key, Date date, long sender, String audioUrl, double duration) {
        // The inherited four-argument constructor leaves the display name empty.
        super(key, MessageType.AUDIO_MESSAGE, date, sender);
        mAudioUrl = audioUrl;
        mDuration = duration;
        mCurrentPosition = 0;
        mPlayback = false;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public long getCurrentPosition() {
        return this.mCurrentPosition;
    }

    public double getDuration() {
        return mDuration;
    }

    public boolean isPlayback() {
        return this.mPlayback;
    }

    public void setAudioUrl(String mAudioUrl) {
        this.mAudioUrl = mAudioUrl;
    }

    public void setCurrentPosition(long pos) {
        this.mCurrentPosition = pos;
    }

    public void setDuration(double duration) {
        this.mDuration = duration;
    }

    public void setPlayback(boolean mPlayback) {
        this.mPlayback = mPlayback;
    }
}
