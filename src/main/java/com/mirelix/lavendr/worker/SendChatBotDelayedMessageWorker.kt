/*
 * Posts a chat-bot text message into the chat with the user given in the work input, using the bot
 * message type, text and an optional guard key also taken from that input.
 */
package com.mirelix.lavendr.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.chat.firebase.ChatRepository
import chatbot.ChatBotMessageType
import com.mirelix.lavendr.model.entity.view.TextMessage
import java.util.Date
import app.prefs.UserPreferences

class SendChatBotDelayedMessageWorker(
    context: Context,
    parameters: WorkerParameters,
    private val preferences: UserPreferences,
    private val chatFirebase: ChatRepository
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val userId = inputData.getLong("other_user_id", -1)
        // A missing or unrecognised bot type fails the work at once, before the user id is even
        // checked.
        val chatBotType = ChatBotMessageType.fromValue(
            inputData.getString("chat_bot_message_type")
        ) ?: return Result.failure()
        val text = inputData.getString("message_text")
        val sendOnlyAfterMsgKey = inputData.getString("send_only_after_msg_key")

        if (userId <= 0) {
            return Result.failure()
        }

        // With a guard key set, the bot message is sent only if the latest message key is still
        // that key or none was fetched; a null result from fetchMessages does not block sending.
        if (sendOnlyAfterMsgKey != null) {
            val lastMsgKey = chatFirebase.fetchMessages(userId)?.key
            if (lastMsgKey != null && lastMsgKey != sendOnlyAfterMsgKey) {
                // There was some other message sent on that chat, do not send a chat bot message.
                return Result.success()
            }
        }

        // The message names the other user as its sender and passes the local user's id as the
        // second argument; missing text is sent as an empty string.
        chatFirebase.buildMessageText(TextMessage(
            sentDate = Date(),
            senderId = userId,
            text = text ?: "",
            chatBotType = chatBotType
        ), preferences.userId)

        return Result.success()
    }
}
