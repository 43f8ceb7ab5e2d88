/*
 * Send result read by observers: Idle after an error, or Success with the batch result.
 */
package com.mirelix.lavendr.ui.power_messages

import com.mirelix.lavendr.model.entity.SwipeBatchResult

sealed class SwipeSendState {
    object Idle : SwipeSendState()
    data class Success(val swipesEntity: SwipeBatchResult) : SwipeSendState()
}
