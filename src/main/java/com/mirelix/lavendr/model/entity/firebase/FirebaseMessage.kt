/*
 * Holds one chat message as stored in the Firebase Realtime Database and turns it into the
 * view-layer Message. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, which Firebase's mapper uses before filling fields through their
 * setters. Nearly every field is nullable, so keys missing from a record stay null; only origins
 * falls back to an empty map.
 */
package com.mirelix.lavendr.model.entity.firebase

import com.mirelix.lavendr.model.entity.factory.toViewMessage
import com.mirelix.lavendr.model.entity.view.Message
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

@IgnoreExtraProperties
data class FirebaseMessage(
    var type: String? = null,
    @get:PropertyName("sent_date") @set:PropertyName("sent_date") var sentDate: Long? = null,
    @get:PropertyName("sender_id") @set:PropertyName("sender_id") var senderId: Long? = null,
    var text: String? = null,
    var name: String? = null,
    @get:PropertyName("giphy_id") @set:PropertyName("giphy_id") var giphyId: String? = null,
    @get:PropertyName("giphy_url") @set:PropertyName("giphy_url") var giphyUrl: String? = null,
    @get:PropertyName("giphy_width") @set:PropertyName("giphy_width") var giphyWidth: Long? = null,
    @get:PropertyName("giphy_height") @set:PropertyName("giphy_height") var giphyHeight: Long? = null,
    @get:PropertyName("snap_id") @set:PropertyName("snap_id") var snapId: Long? = null,
    @get:PropertyName("snap_url") @set:PropertyName("snap_url") var snapUrl: String? = null,
    @get:PropertyName("time_snap") @set:PropertyName("time_snap") var isSnap: Boolean? = null,
    @get:PropertyName("viewed_date") @set:PropertyName("viewed_date") var snapViewedDate: Long? = null,
    var duration: Double? = null,
    @get:PropertyName("sticker_id") @set:PropertyName("sticker_id") var stickerType: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    @get:PropertyName("video_url") @set:PropertyName("video_url") var videoUrl: String? = null,
    @get:PropertyName("video_id") @set:PropertyName("video_id") var videoId: Long? = null,
    @get:PropertyName("video_thumbnail_url") @set:PropertyName("video_thumbnail_url") var thumbnailUrl: String? = null,
    @get:PropertyName("voice_url") @set:PropertyName("voice_url") var audioUrl: String? = null,
    @get:PropertyName("text_index") @set:PropertyName("text_index") var textIndex: Int? = null,
    @get:PropertyName("spam_message") @set:PropertyName("spam_message") var isSpam: Boolean? = null,
    @get:PropertyName("chatbot_type") @set:PropertyName("chatbot_type") var chatBotType: String? = null,
    @get:PropertyName("chatbot_answered_type") @set:PropertyName("chatbot_answered_type") var chatBotAnsweredType: String? = null,
    @get:PropertyName("chatbot_premium_days") @set:PropertyName("chatbot_premium_days") var chatBotPremiumDays: Int? = null,
    @get:PropertyName("origins") @set:PropertyName("origins") var origins: Map<String, String> = emptyMap()
) : FirebaseEntity() {

    // Passes this whole record to the factory function toViewMessage, so any mapping rules live
    // there rather than here.
    fun toMessage(): Message = toViewMessage(this)
}
