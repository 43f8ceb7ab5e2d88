package com.mirelix.lavendr.model.entity.factory

import app.model2.StickerType
import chatbot.ChatBotMessageType
import com.mirelix.lavendr.entity.messaging.messages.MessageEntity
import com.mirelix.lavendr.entity.messaging.messages.MessageEntity.MessageType
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.firebase.FirebaseMessage
import com.mirelix.lavendr.model.entity.view.GiphyMessage
import com.mirelix.lavendr.model.entity.view.LocationMessage
import com.mirelix.lavendr.model.entity.view.MatchMessage
import com.mirelix.lavendr.model.entity.view.Message
import com.mirelix.lavendr.model.entity.view.NonDisappearingPhotoMessage
import com.mirelix.lavendr.model.entity.view.NonDisappearingVideoMessage
import com.mirelix.lavendr.model.entity.view.RatingMessage
import com.mirelix.lavendr.model.entity.view.SnapPhotoMessage
import com.mirelix.lavendr.model.entity.view.SnapVideoMessage
import com.mirelix.lavendr.model.entity.view.StickerMessage
import com.mirelix.lavendr.model.entity.view.TextMessage
import com.mirelix.lavendr.model.entity.view.UnknownMessage
import com.mirelix.lavendr.model.entity.view.VoiceMessage
import java.util.Date

/**
 * The stored message as the chat shows it, chosen by its type ("text", "snap", "video", ...). A
 * snap or video without the time_snap flag is the permanent kind; an unknown type, or a sticker
 * the app does not know, gives UnknownMessage.
 */
fun toViewMessage(message: FirebaseMessage): Message {
    val key = message.key
    val sentDate = Date(message.sentDate ?: 0L)
    val senderId = message.senderId ?: 0L
    return when (MessageEntity.parseType(message.type)) {
        MessageType.TEXT -> TextMessage(key, sentDate, senderId, message.text.orEmpty(), message.isSpam == true,
            ChatBotMessageType.fromValue(message.chatBotType), ChatBotMessageType.fromValue(message.chatBotAnsweredType),
            message.chatBotPremiumDays)
        MessageType.LOCATION -> LocationMessage(key, sentDate, senderId, message.latitude ?: 0.0, message.longitude ?: 0.0)
        MessageType.MATCH -> MatchMessage(key, sentDate, senderId, message.textIndex ?: 0,
            SwipeOrigin.fromValue(message.origins.values.firstOrNull()))
        MessageType.SNAP -> if (message.isSnap == true) {
            SnapPhotoMessage(key, sentDate, senderId, message.snapViewedDate?.let(::Date), message.snapUrl ?: "missing_photo_url", message.snapId ?: 0L)
        } else {
            NonDisappearingPhotoMessage(key, sentDate, senderId, message.snapUrl ?: "missing_photo_url", message.snapId ?: 0L)
        }
        MessageType.VIDEO -> if (message.isSnap == true) {
            SnapVideoMessage(key, sentDate, senderId, message.snapViewedDate?.let(::Date), message.videoId ?: 0L,
                message.videoUrl ?: "missing_video_url", message.thumbnailUrl ?: "missing_video_thumbnail_url")
        } else {
            NonDisappearingVideoMessage(key, sentDate, senderId, message.videoId ?: 0L,
                message.videoUrl ?: "missing_video_url", message.thumbnailUrl ?: "missing_video_thumbnail_url")
        }
        MessageType.GIPHY -> GiphyMessage(key, sentDate, senderId, message.giphyId.orEmpty(), message.giphyUrl ?: "missing_giphy_url",
            message.giphyWidth ?: 0L, message.giphyHeight ?: 0L)
        MessageType.AUDIO_MESSAGE -> VoiceMessage(key, sentDate, senderId, message.audioUrl ?: "missing_audio_url", message.duration ?: 0.0)
        MessageType.STICKER -> StickerType.values().firstOrNull { it.key == message.stickerType }
            ?.let { StickerMessage(key, sentDate, senderId, it) } ?: UnknownMessage(key, sentDate, senderId)
        MessageType.RATING -> RatingMessage(key, sentDate, senderId)
        else -> UnknownMessage(key, sentDate, senderId)
    }
}

/** The message in its stored form; the inverse of [toViewMessage]. The key stays outside. */
fun Message.toFirebaseMessage(): FirebaseMessage {
    val stored = FirebaseMessage(sentDate = sentDate.time, senderId = senderId)
    when (this) {
        is TextMessage -> stored.apply {
            type = "text"; text = this@toFirebaseMessage.text; isSpam = this@toFirebaseMessage.isSpam.takeIf { it }
            chatBotType = this@toFirebaseMessage.chatBotType?.toFirebaseValue()
            chatBotAnsweredType = this@toFirebaseMessage.chatBotAnsweredType?.toFirebaseValue()
            chatBotPremiumDays = this@toFirebaseMessage.chatBotPremiumDays
        }
        is LocationMessage -> stored.apply { type = "location"; latitude = lat; longitude = lng }
        is MatchMessage -> stored.apply { type = "match"; textIndex = this@toFirebaseMessage.textIndex }
        is SnapPhotoMessage -> stored.apply { type = "snap"; isSnap = true; snapUrl = url; snapId = id; snapViewedDate = this@toFirebaseMessage.snapViewedDate?.time }
        is NonDisappearingPhotoMessage -> stored.apply { type = "snap"; isSnap = false; snapUrl = url; snapId = id }
        is SnapVideoMessage -> stored.apply {
            type = "video"; isSnap = true; videoUrl = this@toFirebaseMessage.videoUrl; videoId = id
            thumbnailUrl = this@toFirebaseMessage.thumbnailUrl; snapViewedDate = this@toFirebaseMessage.snapViewedDate?.time
        }
        is NonDisappearingVideoMessage -> stored.apply {
            type = "video"; isSnap = false; videoUrl = this@toFirebaseMessage.videoUrl; videoId = id; thumbnailUrl = this@toFirebaseMessage.thumbnailUrl
        }
        is GiphyMessage -> stored.apply {
            type = "giphy"; giphyId = this@toFirebaseMessage.giphyId; giphyUrl = this@toFirebaseMessage.giphyUrl
            giphyWidth = this@toFirebaseMessage.giphyWidth; giphyHeight = this@toFirebaseMessage.giphyHeight
        }
        is VoiceMessage -> stored.apply { type = "voice"; audioUrl = this@toFirebaseMessage.audioUrl; duration = this@toFirebaseMessage.duration }
        is StickerMessage -> stored.apply { type = "sticker"; stickerType = this@toFirebaseMessage.stickerType.key }
        is RatingMessage -> stored.apply { type = "rating" }
        else -> stored.type = "none"
    }
    return stored
}

/** A conversation's stored last message as a chat message. */
fun FirebaseMessage.toLastMessage(): Message = toViewMessage(this)
