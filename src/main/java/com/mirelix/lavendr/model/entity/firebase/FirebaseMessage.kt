package com.mirelix.lavendr.model.entity.firebase

import com.mirelix.lavendr.model.entity.factory.toViewMessage
import com.mirelix.lavendr.model.entity.view.Message
import y8.d_2
import y8.e

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and the
 * properties are mutable, so an instance can be created empty and filled field by field. Any field
 * left unset stays null, except origins, which is an empty map.
 */
@d_2
data class FirebaseMessage(
    var type: String? = null,
    @get:e("sent_date") @set:e("sent_date") var sentDate: Long? = null,
    @get:e("sender_id") @set:e("sender_id") var senderId: Long? = null,
    var text: String? = null,
    var name: String? = null,
    @get:e("giphy_id") @set:e("giphy_id") var giphyId: String? = null,
    @get:e("giphy_url") @set:e("giphy_url") var giphyUrl: String? = null,
    @get:e("giphy_width") @set:e("giphy_width") var giphyWidth: Long? = null,
    @get:e("giphy_height") @set:e("giphy_height") var giphyHeight: Long? = null,
    @get:e("snap_id") @set:e("snap_id") var snapId: Long? = null,
    @get:e("snap_url") @set:e("snap_url") var snapUrl: String? = null,
    @get:e("time_snap") @set:e("time_snap") var isSnap: Boolean? = null,
    @get:e("viewed_date") @set:e("viewed_date") var snapViewedDate: Long? = null,
    var duration: Double? = null,
    @get:e("sticker_id") @set:e("sticker_id") var stickerType: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    @get:e("video_url") @set:e("video_url") var videoUrl: String? = null,
    @get:e("video_id") @set:e("video_id") var videoId: Long? = null,
    @get:e("video_thumbnail_url") @set:e("video_thumbnail_url") var thumbnailUrl: String? = null,
    @get:e("voice_url") @set:e("voice_url") var audioUrl: String? = null,
    @get:e("text_index") @set:e("text_index") var textIndex: Int? = null,
    @get:e("spam_message") @set:e("spam_message") var isSpam: Boolean? = null,
    @get:e("chatbot_type") @set:e("chatbot_type") var chatBotType: String? = null,
    @get:e("chatbot_answered_type") @set:e("chatbot_answered_type") var chatBotAnsweredType: String? = null,
    @get:e("chatbot_premium_days") @set:e("chatbot_premium_days") var chatBotPremiumDays: Int? = null,
    @get:e("origins") @set:e("origins") var origins: Map<String, String> = emptyMap()
) : FirebaseEntity() {

    // Only delegates to toViewMessage, so the mapping of these nullable fields to the view model
    // stays outside the entity.
    fun toMessage(): Message = toViewMessage(this)
}
