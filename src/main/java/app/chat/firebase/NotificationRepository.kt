/*
 * Manages the current user's notification feed under msg_notifications/user-<id>, addressing each
 * item by its feed key. The feed is read as a live list. Single items can be deleted, marked read
 * by setting unread to false, or marked seen by setting unseen to false. Every write is started
 * without any completion handling.
 */
package app.chat.firebase

import androidx.lifecycle.LiveData
import app.core.ApiResult
import app.prefs.UserPreferences
import com.google.firebase.database.FirebaseDatabase
import com.mirelix.lavendr.model.entity.firebase.FirebaseFeed
import com.mirelix.lavendr.model.entity.view.FeedView

class NotificationRepository(private val database: FirebaseDatabase, private val preferences: UserPreferences): FeedRepository {

    override fun insertFeedView(feedView: FeedView) {
        // Inserting a feed view deletes its stored item and writes nothing.
        removeFeedItem(feedView.feed.key)
    }

    override fun removeFeedItem(key: String) {
        database.reference.child("msg_notifications/user-${preferences.getUserId2()}/$key").removeValue()
    }

    override fun getFeed(): LiveData<ApiResult<List<FirebaseFeed>>> {
        val ref = database.reference.child("msg_notifications/user-${preferences.getUserId2()}/")
        return FirebaseListLiveData(ref, FirebaseFeed::class.java)
    }

    override fun updateFeedView(unreadFeed: FeedView) {
        // updateChildren changes only the unread field and leaves the item's other fields as they
        // are.
        database.reference.child("msg_notifications/user-${preferences.getUserId2()}/${unreadFeed.feed.key}").updateChildren(mapOf("unread" to false))
    }

    /**
     * Sends a separate update for each item, so an empty list writes nothing.
     */
    override fun setFeedItems(unseenFeeds: List<FeedView>) {
        unseenFeeds.forEach { feed ->
            database.reference.child("msg_notifications/user-${preferences.getUserId2()}/${feed.feed.key}").updateChildren(mapOf("unseen" to false))
        }
    }
}
