package app.chat.firebase

import androidx.lifecycle.LiveData
import app.core.ApiResult
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation
import com.mirelix.lavendr.model.entity.firebase.FirebaseEntity

interface ConversationRepository {
    val conversations: LiveData<ApiResult<List<FirebaseConversation>>>

    val unreadConversations: LiveData<ApiResult<List<FirebaseConversation>>>

    fun saveConversation(firebaseConversation: FirebaseConversation)

    suspend fun getSingleConversation(otherUserId: Long, chatsOnly: Boolean = false): FirebaseEntity?

    fun openConversation(otherUserId: Long?, chatsOnly: Boolean): LiveData<ApiResult<FirebaseConversation>>

    fun deleteConversation(firebaseConversation: FirebaseConversation)

    fun updateLastMessage(name: String?, otherUserId: Long, userId: Long)
}
