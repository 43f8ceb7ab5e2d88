package app.account

import android.location.Location
import androidx.paging.PagingSource
import app.likes.LikesItem
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.SwipeBatchResult
import com.mirelix.lavendr.model.entity.profile.PublicProfile

/**
 * Who likes me, my swipe history and hot shots nearby; swipes made from those lists.
 */
interface SwipeApi {
    fun clearSwipes()
    fun createListSource(profileIds: List<String>?, preload: Boolean): PagingSource<Int, LikesItem>
    fun createNearbySource(location: Location, preload: Boolean): PagingSource<Int, LikesItem>
    fun createSwipeSource(profileIds: List<String>?, preload: Boolean): PagingSource<Int, LikesItem>
    suspend fun getSwipeStats(): PublicProfile?
    suspend fun getSwipeHistory(): PublicProfile?
    suspend fun recordSwipe(swipe: SingleSwipe): SwipeBatchResult
    suspend fun undoSwipe(): PublicProfile?
}
