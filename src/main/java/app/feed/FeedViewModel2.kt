package app.feed

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.account.MyProfileApi
import app.chat.firebase.FeedFirebaseSource
import app.core.ApiResult
import app.ext.ForwardingLiveData
import app.ui.InfoSource
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.factory.toFeed
import com.mirelix.lavendr.model.entity.factory.toFeedView
import com.mirelix.lavendr.model.entity.view.FeedView

class FeedViewModel2(
        private val feedSource: FeedFirebaseSource,
        val resourceProvider: InfoSource,
        myProfileRepository: MyProfileApi
) : BaseViewModel() {
    
    val profile = myProfileRepository.observeProfile().flow().asLiveData()
    
    val loading = MutableLiveData<Boolean>(false)
    val pendingUpdates = MutableLiveData<Collection<FeedView>>()
    
    val feedViews: MutableList<FeedView> = ArrayList()
    
    private val feedUpdates = ForwardingLiveData(feedSource.feed)
    val feedList: MediatorLiveData<List<FeedView>> = MediatorLiveData()
    
    fun removeNotification(notification: FeedView) {
        feedViews.remove(notification)
        feedSource.insertFeedView(notification)
    }
    
    fun markAllAsRead() {
        // Does nothing before a first successful result sets the list; only its unread items are
        // passed on.
        feedList.value?.filter {
            it.feed.isUnread
        }?.let {
            feedSource.setFeedItems(it)
        }
    }
    
    fun deleteNotification(notification: FeedView) {
        feedSource.updateFeedView(notification)
    }
    
    init {
        feedList.addSource(feedUpdates) { result ->
            if (result is ApiResult.EmptyResult) {
                onEmpty()
            }
            if (result is ApiResult.SuccessResult) {
                // Newest first
                val feeds = result.responseData.sortedBy {
                    it.sentDate
                }.reversed()
                        .map {
                            it.toFeed()
                        }
                
                val correctNotifications = feeds.mapNotNull { feed ->
                    feed.toFeedView(resourceProvider)
                }
                        .filterNot {
                            // Views held in feedViews are dropped from every emission, not just
                            // the current one, and matching relies on FeedView equality. For
                            // example, 3 incoming views with 1 already in feedViews shows 2.
                            feedViews.contains(it)
                        }
                feedList.value = correctNotifications
                
                // A list emptied by this filter goes to onNoFeeds, separately from the source's
                // own EmptyResult.
                if (!feedList.value.isNullOrEmpty()) {
                    onHasFeeds()
                } else {
                    onNoFeeds()
                }
            }
            if (result is ApiResult.ErrorResult) {
                result.error
                onError()
            }
        }
        // The view starts in the empty state until the first result arrives.
        onEmpty()
    }
    
}
