/*
 * Contract for a feed store. Callers observe the feed as LiveData wrapped in ApiResult and can
 * replace, update, insert or remove items, with removal keyed by card identifier.
 */
package app.chat.firebase;

import androidx.lifecycle.LiveData;

import app.core.ApiResult;

import com.mirelix.lavendr.model.entity.firebase.FirebaseFeed;
import com.mirelix.lavendr.model.entity.view.FeedView;

import java.util.List;

public interface FeedRepository {
    /**
     * Returns the live data for the feed items
     */
    LiveData<ApiResult<List<FirebaseFeed>>> getFeed();

    void setFeedItems(List<FeedView> list);

    void updateFeedView(FeedView feedView);

    void removeFeedItem(String cardCuid);

    void insertFeedView(FeedView feedView);
}
