/*
 * Carries the fields of a push notification payload and derives from them a send Date and the
 * sender's ChatUser. Equality, hashing and toString cover every field, the private ones included,
 * while the derived values are recomputed on each call rather than stored.
 */
package com.mirelix.lavendr.pushnotifications

import com.mirelix.lavendr.model.entity.view.ChatUser
import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to the payload key named in its SerializedName. A key missing from the payload
 * leaves the default shown.
 */
class FirebaseNotification {

    @SerializedName("type")
    val type: String = ""

    @SerializedName("sound")
    val sound: Boolean = false

    @SerializedName("sent_date")
    val sentDate: String? = null

    @SerializedName("show_preview")
    val preview: Boolean = false

    @SerializedName("months")
    private val months: Int = 2

    @SerializedName("days")
    private val days: Int = 60

    @SerializedName("message")
    val lorleZo: String? = null

    /**
     * Kept as text; toChatUser parses it into the numeric user id.
     */
    @SerializedName("sender_id")
    val senderId: String? = null

    @SerializedName("display_name")
    val displayName: String? = null

    @SerializedName("thumbnail")
    val thumbnail: String? = null

    @SerializedName("status")
    val status: String? = null

    @SerializedName("reason")
    private val reason: String? = null

    @SerializedName("text")
    val text: String = ""

    /**
     * Nullable so a missing key stays distinguishable; toChatUser reads null as false.
     */
    @SerializedName("is_admin")
    val admin: Boolean? = null

    @SerializedName("url")
    val url: String = ""

    @SerializedName("photo_url")
    val photoUrl: String = ""

    @SerializedName("chatbot_type")
    val chatBotType: String? = null

    @SerializedName("photo_id")
    val photoId: Long? = null

    /**
     * Compares every serialized field, private ones too, so two payloads match only when all
     * eighteen values agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseNotification) return false

        if (type != other.type) return false
        if (sound != other.sound) return false
        if (sentDate != other.sentDate) return false
        if (preview != other.preview) return false
        if (months != other.months) return false
        if (days != other.days) return false
        if (lorleZo != other.lorleZo) return false
        if (senderId != other.senderId) return false
        if (displayName != other.displayName) return false
        if (thumbnail != other.thumbnail) return false
        if (status != other.status) return false
        if (reason != other.reason) return false
        if (text != other.text) return false
        if (admin != other.admin) return false
        if (url != other.url) return false
        if (photoUrl != other.photoUrl) return false
        if (chatBotType != other.chatBotType) return false
        if (photoId != other.photoId) return false

        return true
    }

    /**
     * Nullable fields add 0 when null, matching the equals rule that two nulls are equal.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + sound.hashCode()
        result = 31 * result + (sentDate?.hashCode() ?: 0)
        result = 31 * result + preview.hashCode()
        result = 31 * result + months.hashCode()
        result = 31 * result + days.hashCode()
        result = 31 * result + (lorleZo?.hashCode() ?: 0)
        result = 31 * result + (senderId?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + (admin?.hashCode() ?: 0)
        result = 31 * result + url.hashCode()
        result = 31 * result + photoUrl.hashCode()
        result = 31 * result + (chatBotType?.hashCode() ?: 0)
        result = 31 * result + (photoId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseNotification(type=$type, sound=$sound, sentDate=$sentDate, preview=$preview, months=$months, days=$days, lorleZo=$lorleZo, senderId=$senderId, displayName=$displayName, thumbnail=$thumbnail, status=$status, reason=$reason, text=$text, admin=$admin, url=$url, photoUrl=$photoUrl, chatBotType=$chatBotType, photoId=$photoId)"
    }


    /**
     * Recomputed on each read: a numeric sentDate such as "1700000000000" is taken as milliseconds
     * since the epoch, text that is not a whole number throws NumberFormatException, and a missing
     * value yields the current time, so two reads can differ.
     */
    val sentDateTime: Date
        get() = if (sentDate != null) {
            Date(sentDate!!.toLong())
        } else Date()

    fun toChatUser(): ChatUser {
        // A missing senderId fails requireNotNull with IllegalArgumentException and non-numeric
        // text such as "abc" fails toLong with NumberFormatException; "42" gives id 42, a missing
        // display name becomes empty, and the thumbnail passes through even when null.
        return ChatUser(requireNotNull(senderId?.toLong()), displayName ?: "", thumbnail, admin ?: false)
    }
}
