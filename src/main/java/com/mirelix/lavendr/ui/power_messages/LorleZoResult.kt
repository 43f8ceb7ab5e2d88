/*
 * Models a send outcome: Loading, Success holding the batch result and like flag, or Error with a
 * message resource and finish flag.
 */
package com.mirelix.lavendr.ui.power_messages

import com.mirelix.lavendr.model.entity.SwipeBatchResult

sealed class LorleZoResult {
    object Loading : LorleZoResult()
    data class Success(
        val swipesEntity: SwipeBatchResult,
        val isLike: Boolean,
    ) : LorleZoResult()
    data class Error(
        val messageRes: Int,
        val shouldFinish: Boolean,
    ) : LorleZoResult()
}
