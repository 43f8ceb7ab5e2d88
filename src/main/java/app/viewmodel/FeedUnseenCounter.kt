package app.viewmodel

import app.core.ApiResult
import app.core.EmptyResult
import app.core.ErrorResult
import app.core.SuccessResult
import com.mirelix.lavendr.model.entity.firebase.FirebaseFeed

object FeedUnseenCounter {
    fun countUnseen(state: ApiResult<List<FirebaseFeed>>): Int {
        return when (state) {
            is SuccessResult -> state.responseData.filter { it.unseen }.size
            is EmptyResult, is ErrorResult -> 0
        }
    }
}
