/*
 * Text chat message with a spam flag and optional chatbot metadata. Every extra field has a
 * default, so a plain message needs only a date, a sender and text.
 */
package com.mirelix.lavendr.model.entity.view

import chatbot.ChatBotMessageType
import java.util.Date

data class TextMessage(
        override var key: String? = null,
        override val sentDate: Date,
        override val senderId: Long,
        val text: String,
        val isSpam: Boolean = false,
        val chatBotType: ChatBotMessageType? = null,
        val chatBotAnsweredType: ChatBotMessageType? = null,
        val chatBotPremiumDays: Int? = null
) : Message {
    /**
     * Each helper is just a null check on its chatbot type field.
     */
    fun hasChatBotAnsweredType() = chatBotAnsweredType != null
    fun hasChatBotType() = chatBotType != null
}
