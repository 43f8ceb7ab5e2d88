/*
 * Represents a voice message by its key, send date, sender, audio URL and duration, and builds a
 * VoiceDetail from the last two at construction. Equality and hashing use the five constructor
 * values; the derived voice field is left out because it follows from them.
 */
package com.mirelix.lavendr.model.entity.view

import com.mirelix.lavendr.model.entity.VoiceDetail
import java.util.Date

class VoiceMessage(
    override var key: String? = null,
    override val sentDate: Date,
    override val senderId: Long,
    val audioUrl: String = "missing_audio_url",
    val duration: Double
) : Message {

    /**
     * Scales duration by 1000 and truncates toward zero, so 2.5 gives 2500 and 1.2345 gives 1234.
     */
    val voice = VoiceDetail(audioUrl, (duration * 1000).toInt())


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceMessage) return false

        if (key != other.key) return false
        if (sentDate != other.sentDate) return false
        if (senderId != other.senderId) return false
        if (audioUrl != other.audioUrl) return false
        // compareTo keeps this in step with Double.hashCode: NaN matches NaN, while 0.0 and -0.0
        // differ.
        if (duration.compareTo(other.duration) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // A null key hashes to 0 through Kotlin's nullable hashCode.
        var result = key.hashCode()
        result = 31 * result + sentDate.hashCode()
        result = 31 * result + senderId.hashCode()
        result = 31 * result + audioUrl.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "VoiceMessage(key=$key, sentDate=$sentDate, senderId=$senderId, audioUrl=$audioUrl, duration=$duration)"
    }


}
