/*
 * Flow collector that skips null emissions. For each non-null likes value, it shows the value,
 * stores the current time as the bottom-sheet shown date, and then notifies the view model.
 */
package com.mirelix.lavendr.activity

import com.mirelix.lavendr.entity.NewLikes
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

class NewLikesCollector(
    private val activity: MainActivity,
) : FlowCollector<NewLikes?> {
    override suspend fun emit(likes: NewLikes?) {
        if (likes != null) {
            MainActivity.showNewLikes(activity, likes)
            MainActivity.userSessionOf(activity).setNewLikeBottomSheetShownDate(Date())
            MainActivity.mainViewModelOf(activity).onNewLikesShown()
        }
    }
}
