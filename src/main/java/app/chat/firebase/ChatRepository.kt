package app.chat.firebase

import androidx.lifecycle.LiveData
import app.core.ApiResult
import chatbot.ChatBotMessageType
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity
import com.mirelix.lavendr.model.entity.firebase.FirebaseMessage
import com.mirelix.lavendr.model.entity.view.ChatUser
import com.mirelix.lavendr.model.entity.view.Message
import java.util.Date

/**
 * Messages are stored per conversation and read back as live data.
 */
interface ChatRepository {
    fun insertMessage(messageKey: String, firstId: Long, secondId: Long, date: Date)

    fun buildMessageText(message: Message, userId: Long): String

    /** The unmatch flag of the conversation with userId. */
    fun getMessages(userId: Long): LiveData<Boolean>

    suspend fun fetchMessages(userId: Long): FirebaseEntity?

    fun getChatLiveData(userId: Long, otherUser: ChatUser): LiveData<ApiResult<List<FirebaseMessage>>>

    fun updateMessageStatus(message: Message, chatBotMessageTypeAnswer: ChatBotMessageType, firstId: Long, secondId: Long)
}
