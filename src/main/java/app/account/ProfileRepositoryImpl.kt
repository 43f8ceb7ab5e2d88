/*
 * Serves single profiles for swiping and paged profile lists from the who-likes-me service.
 * getSwipeStats and undoSwipe share an in-memory profile list that loadProfilesIfCacheEmpty fills
 * on first use. getSwipeStats also keeps a chosen index until clearSwipes resets both.
 * getSwipeHistory fetches without the cache. Three nested PagingSources hand fetchPage a request
 * factory that turns a page index into an offset, and a mapper that wraps each profile in a
 * LikesItem and loads its thumbnail.
 */
package app.account

import android.location.Location
import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.ProfilesApi
import api.SwipeBatchApi
import app.core.fetchPage
import app.likes.LikesItem
import app.prefs.BitmapLoader
import com.mirelix.lavendr.entity.ProfilesResponseEntity
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.SwipeBatch
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import kotlin.random.Random

class ProfileRepositoryImpl(
    private val whoLikesMeService: ProfilesApi,
    private val swipesService: SwipeBatchApi,
) : SwipeApi {

    /**
     * Only loadProfilesIfCacheEmpty fills this and only clearSwipes empties it. An empty fetch
     * result leaves it empty, so the next call fetches again.
     */
    private var cachedProfiles: List<PublicProfile> = emptyList()
    /**
     * A value of -1 means no index has been chosen yet. Any other value indexes the filtered list
     * built in getSwipeStats, not cachedProfiles itself.
     */
    private var currentIndex = -1

    override suspend fun getSwipeStats(): PublicProfile? {
        // A null relations or sent counts as not swiped, so such profiles stay in the list.
        val profiles = loadProfilesIfCacheEmpty().filter { it.relations?.sent?.isSwiped != true }
        // The random index is picked once and kept until clearSwipes()
        if (currentIndex < 0) {
            // For an empty list randomOrNull gives null, so the index stays -1 and the next call
            // picks again.
            currentIndex = profiles.indices.randomOrNull(Random) ?: -1
        }
        // If the kept index is out of range, for example 3 against a 2-item list, this falls back
        // to a random profile. It returns null only when the filtered list is empty.
        return profiles.getOrNull(currentIndex) ?: profiles.randomOrNull(Random)
    }

    /**
     * Sends the single swipe as a batch of one.
     */
    override suspend fun recordSwipe(swipe: SingleSwipe) = swipesService.submitSwipeBatch(SwipeBatch(listOf(swipe)))

    override suspend fun undoSwipe(): PublicProfile? {
        // Shares the cache but filters out matched profiles instead of swiped ones. It picks a new
        // random profile on each call and ignores currentIndex.
        val profiles = loadProfilesIfCacheEmpty().filter { it.relations?.isMatched != true }
        return profiles.randomOrNull(Random)
    }

    private suspend fun loadProfilesIfCacheEmpty(): List<PublicProfile> {
        if (cachedProfiles.isNotEmpty()) {
            return cachedProfiles
        }
        // A missing response body is cached as an empty list.
        cachedProfiles = whoLikesMeService.getWhoLikesMe().body()?.profiles ?: emptyList()
        return cachedProfiles
    }

    /**
     * After this, the next getSwipeStats call fetches the profiles again and picks a new index.
     */
    override fun clearSwipes() {
        cachedProfiles = emptyList()
        currentIndex = -1
    }

    override suspend fun getSwipeHistory(): PublicProfile? {
        val originalProfiles = whoLikesMeService.getWhoLikesMe().body()
        // Bypasses the cache. Returns null for a missing body or an empty
        // profile list.
        return originalProfiles?.profiles?.firstOrNull()
    }

    /**
     * The source gets the repository so it can reach the private whoLikesMeService.
     */
    override fun createSwipeSource(profileIds: List<String>?, preload: Boolean): PagingSource<Int, LikesItem> {
        return ProfileBatchPagingSource(this, profileIds, preload)
    }

    override fun createListSource(profileIds: List<String>?, preload: Boolean): PagingSource<Int, LikesItem> {
        return ProfileListPagingSource(this, profileIds, preload)
    }

    override fun createNearbySource(location: Location, preload: Boolean): PagingSource<Int, LikesItem> {
        return NearbyProfilePagingSource(this, location, preload)
    }

    class ProfileBatchPagingSource(
        private val repository: ProfileRepositoryImpl,
        private val profileIds: List<String>?,
        private val preload: Boolean,
    ) : PagingSource<Int, LikesItem>() {
        /**
         * Refresh always restarts at page 0, whatever the current scroll position.
         */
        override fun getRefreshKey(state: PagingState<Int, LikesItem>) = 0

        /**
         * Turns the page index into an offset: page 2 with size 20 requests offset 40.
         */
        override suspend fun load(params: LoadParams<Int>) = fetchPage(
            params = params,
            requestFactory = { index, size ->
                repository.whoLikesMeService.getProfileHistory(size, index * size, profileIds)
            },
            preload = preload,
            mapper = ProfileItemMapper::toProfileItems
        )

        /**
         * Loads each thumbnail synchronously while mapping, once per profile in the response.
         */
        object ProfileItemMapper {
            fun toProfileItems(response: ProfilesResponseEntity): List<LikesItem> {
                return response.profiles.map { profile ->
                    LikesItem(profile).apply {
                        thumbnail = BitmapLoader.load(photoUrl)
                    }
                }
            }
        }
    }

    class ProfileListPagingSource(
        private val repository: ProfileRepositoryImpl,
        private val profileIds: List<String>?,
        private val preload: Boolean,
    ) : PagingSource<Int, LikesItem>() {
        override fun getRefreshKey(state: PagingState<Int, LikesItem>) = 0

        /**
         * Uses the same index-to-offset arithmetic but calls the paged getWhoLikesMe.
         */
        override suspend fun load(params: LoadParams<Int>) = fetchPage(
            params = params,
            requestFactory = { index, size ->
                repository.whoLikesMeService.getWhoLikesMe(size, index * size, profileIds)
            },
            preload = preload,
            mapper = ProfileListItemMapper::toProfileItems
        )

        object ProfileListItemMapper {
            fun toProfileItems(response: ProfilesResponseEntity): List<LikesItem> {
                return response.profiles.map { profile ->
                    LikesItem(profile).apply {
                        thumbnail = BitmapLoader.load(photoUrl)
                    }
                }
            }
        }
    }

    class NearbyProfilePagingSource(
        private val repository: ProfileRepositoryImpl,
        private val location: Location,
        private val preload: Boolean,
    ) : PagingSource<Int, LikesItem>() {
        override fun getRefreshKey(state: PagingState<Int, LikesItem>) = 0

        /**
         * Queries getTalroVan with the latitude and longitude fixed when the source was created,
         * paged the same way.
         */
        override suspend fun load(params: LoadParams<Int>) = fetchPage(
            params = params,
            requestFactory = { index, size ->
                repository.whoLikesMeService.getTalroVan(location.latitude, location.longitude, size, index * size)
            },
            preload = preload,
            mapper = NearbyItemMapper::toProfileItems
        )

        /**
         * Maps responses exactly as the other two mappers do.
         */
        object NearbyItemMapper {
            fun toProfileItems(response: ProfilesResponseEntity): List<LikesItem> {
                return response.profiles.map { profile ->
                    LikesItem(profile).apply {
                        thumbnail = BitmapLoader.load(photoUrl)
                    }
                }
            }
        }
    }
}
