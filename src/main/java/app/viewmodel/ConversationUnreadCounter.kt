package app.viewmodel

import app.core.ApiResult
import app.core.EmptyResult
import app.core.ErrorResult
import app.core.SuccessResult
import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation

object ConversationUnreadCounter {
    fun countUnread(state: ApiResult<List<FirebaseConversation>>): Int {
        return when (state) {
            is SuccessResult -> state.responseData.filter { it.unread }.size
            is EmptyResult, is ErrorResult -> 0
        }
    }
}
