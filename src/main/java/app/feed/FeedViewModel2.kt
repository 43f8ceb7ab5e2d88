/*
 * Turns the repository's feed stream into a sorted list of feed views and drives the screen's
 * empty, content and error states. Results arrive through a forwarding wrapper around the
 * repository feed. The mediator's listener sorts, converts and filters each successful result,
 * then publishes it as feedList. Entries held in feedViews are excluded from every published list.
 * The removal, read and delete actions hand items back to the repository.
 */
package app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account.MyProfileApi
import app.chat.firebase.FeedRepository
import app.core.ApiResult
import app.ext.ForwardingLiveData
import app.ui.InfoSource
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.factory.toFeed
import com.mirelix.lavendr.model.entity.firebase.FirebaseFeed
import com.mirelix.lavendr.model.entity.factory.toFeedView
import com.mirelix.lavendr.model.entity.view.FeedView
import com.mirelix.lavendr.model.entity.view.SpecialOfferFeed

class FeedViewModel2(
        private val feedSource: FeedRepository,
        val resourceProvider: InfoSource,
        myProfileRepository: MyProfileApi
) : BaseViewModel() {
    
    val profile = myProfileRepository.myProfile(owner = viewModelScope).flow().asLiveData()
    
    val loading = MutableLiveData<Boolean>(false)
    val pendingUpdates = MutableLiveData<SpecialOfferFeed>()
    
    val feedViews: MutableList<FeedView> = ArrayList()
    
    /**
     * The repository feed is cast to LiveData<Any?> so the listener can test each value against
     * the ApiResult subtypes.
     */
    private val feedUpdates = ForwardingLiveData(feedSource.feed as LiveData<Any?>)
    val feedList: MediatorLiveData<List<FeedView>> = MediatorLiveData()
    
    fun removeNotification(notification: FeedView) {
        feedViews.remove(notification)
        feedSource.insertFeedView(notification)
    }
    
    fun markAllAsRead() {
        // Only unread items from the currently published list are passed on; if nothing has been
        // published yet, no call is made.
        feedList.value?.filter {
            it.feed.unread
        }?.let {
            feedSource.setFeedItems(it)
        }
    }
    
    fun deleteNotification(notification: FeedView) {
        feedSource.updateFeedView(notification)
    }
    
    init {
        feedList.addSource(feedUpdates) { result ->
            if (result is ApiResult.EmptyResult<*>) {
                showEmpty()
            }
            if (result is ApiResult.SuccessResult<*>) {
                // Newest first
                val feeds = (result.responseData as List<FirebaseFeed>).sortedBy {
                    it.sentDate
                }.reversed()
                        .map {
                            toFeed(it)
                        }
                
                // Feeds whose view conversion returns null are dropped.
                val correctNotifications = feeds.mapNotNull { feed ->
                    feed.toFeedView(resourceProvider)
                }
                        .filterNot {
                            feedViews.contains(it)
                        }
                feedList.value = correctNotifications
                
                // If filtering leaves nothing, the empty state is shown rather than empty content.
                if (!feedList.value.isNullOrEmpty()) {
                    showContent()
                } else {
                    showEmpty()
                }
            }
            if (result is ApiResult.ErrorResult<*>) {
                result.error
                showError()
            }
        }
        // The empty state stays until the first result arrives.
        showEmpty()
    }
    
}
