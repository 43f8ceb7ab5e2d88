/*
 * Builds WorkManager input for sending a chat bot message; a null sendOnlyAfterMsgKey is passed
 * through as a null entry.
 */
package app.work.data

import androidx.work.Data
import androidx.work.workDataOf

fun buildChatBotMessageData(
    otherUserId: Long,
    messageText: String,
    chatBotMessageType: String,
    sendOnlyAfterMsgKey: String?,
): Data = workDataOf(
    "other_user_id" to otherUserId,
    "message_text" to messageText,
    "chat_bot_message_type" to chatBotMessageType,
    "send_only_after_msg_key" to sendOnlyAfterMsgKey,
)
