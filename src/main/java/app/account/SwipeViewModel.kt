/*
 * Keeps the swiping deck in memory and publishes it through a state flow. saveSettings fetches
 * profiles with filters that exclude swiped and loaded ids, appends the new ones and emits a copy,
 * while sendFeedback, blockUser and cacheProfile edit the deck and the swiped id list. clearCache
 * empties both lists and returns the state to Loading.
 */
package app.account

import android.app.Application

import api.SwipeApi
import api.SwipeBatchApi
import app.executors.AppExecutors
import app.model.swiping.LikeSwipe
import app.model.swiping.PassSwipe
import app.model.swiping.Swipe
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo

import com.mirelix.lavendr.entity.ReportSendEntity
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.SwipeBatch
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.profile.PublicProfile

import com.selvevan.core.network.error.ErrorEntityType
import com.selvevan.core.network.error.toErrorType
import com.selvevan.core.network.extensions.parseErrorEntity

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

import api.result.Resource
import com.mirelix.lavendr.model.entity.SwipeBatchResult

import retrofit2.Response
import com.mirelix.lavendr.entity.encounteruser.EncounterUserEntity

import swiping.SwipingFilterParams

import java.io.IOException
import java.net.SocketTimeoutException

class SwipeViewModel(
    application: Application,
    executors: AppExecutors,
    private val profileService: SwipeApi,
    private val swipesService: SwipeBatchApi,
    preferences: UserPreferences,
    private val properties: ClientInfo,
    private val remoteConfig: AppRemoteConfig
) : BaseApiRepository(application, executors, preferences),
    ProfileApi {

    /**
     * Deck in fetch order; blockUser replaces it with a filtered copy, and other methods append to
     * it in place.
     */
    private var profiles = mutableListOf<PublicProfile>()
    /**
     * Ids excluded from fetches; blockUser adds without checking, and remove drops only the first
     * match, so an id blocked twice stays excluded after one unblockUser.
     */
    private var swipedIds = mutableListOf<Long>()

    private val state = MutableStateFlow<ProfilesState>(ProfilesState.Loading)

    /**
     * Wraps one swipe, LikeSwipe as true and PassSwipe as false, in a batch of exactly one.
     */
    private fun createSwipeBatch(userSwipe: Swipe, origin: SwipeOrigin?): SwipeBatch {
        val swipe = when (userSwipe) {
            is LikeSwipe -> {
                SingleSwipe(userSwipe.userId, true, origin = origin)
            }

            is PassSwipe -> {
                SingleSwipe(userSwipe.userId, false, origin = origin)
            }
        }
        return SwipeBatch(listOf(swipe))
    }

    private fun getProfileIds(): List<Long> {
        return profiles.map { it.id }
    }

    private suspend fun requestSwipingProfiles(
        filters: SwipingFilterParams
    ) = with(filters) {
        // Null rolesKeys or excludeIds stay null; otherwise roles become strings and ids become
        // Longs, e.g. excludeIds [3, 5] as Ints are sent as [3L, 5L].
        profileService.getSwipingProfiles(
            latitude,
            longitude,
            ageMin,
            ageMax,
            distanceKm,
            customLocation,
            rolesKeys?.map { it.toString() },
            verifiedProfiles,
            excludeIds?.map { (it as Number).toLong() },
            gmtOffset,
            weightMin = weightMin,
            weightMax = weightMax,
            heightMin = heightMin,
            heightMax = heightMax,
            automaticRadiusAdjustmentEnabled = autoRangeEnabled,
            limit = limit,
            algorithm = swipingAlgorithm
        )
    }

    /**
     * The remaining profiles are emitted at once, with -1 as the second ProfilesData value.
     */
    override fun blockUser(profileId: Long) {
        swipedIds.add(profileId)
        profiles = profiles.filter { it.id != profileId }.toMutableList()
        state.value = ProfilesState.ProfilesData(profiles.toMutableList(), -1)
    }

    override fun unblockUser(profileId: Long) {
        swipedIds.remove(profileId)
    }

    override fun clearCache() {
        profiles.clear()
        swipedIds.clear()
        state.value = ProfilesState.Loading
    }

    override suspend fun sendFeedback(swipe: Swipe): SwipeBatchResult {
        // The profile leaves the deck before the request, so it stays removed and excluded even if
        // submitSwipeBatch throws.
        blockUser(swipe.userId)
        val origin = when {
            preferences.hasValidTravelLocation() -> SwipeOrigin.Travel
            else -> null
        }
        // Premium users send no like limits; blank remote values are sent as null
        val limitCount = if (!preferences.isPremiumActive())
            remoteConfig.belreNoCount.ifBlank { null } else null
        val limitTime = if (!preferences.isPremiumActive())
            remoteConfig.belreNoTimeout.ifBlank { null } else null
        return swipesService.submitSwipeBatch(
            createSwipeBatch(swipe, origin),
            limitCount,
            limitTime
        )
    }

    override suspend fun updateSettings(settings: SwipingFilterParams) {
        // The deck shows Empty during the check; a failed response leaves it there, while an
        // exception other than cancellation sets Idle.
        state.value = ProfilesState.Empty
        try {
            val response = profileService.getSwipingSettings()
            if (response.isSuccessful) {
                // The response body is not read; success only starts a refreshing fetch with the
                // given settings.
                saveSettings(settings, fetchMore = false, refresh = true)
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            state.value = ProfilesState.Idle
        }
    }

    override fun cacheProfile(profile: PublicProfile) {
        // Removing the id lets later fetches return it again; a profile already in the deck is
        // appended a second time.
        swipedIds.remove(profile.id)
        profiles.add(profile)
    }

    override fun getCachedProfile(profileId: Long): PublicProfile? {
        return profiles.find { it.id == profileId }
    }

    /**
     * swipedIds is cleared only after deleteSwipes returns, so a failed call keeps the exclusions.
     */
    override suspend fun revertDislikes() {
        profileService.deleteSwipes()
        swipedIds.clear()
    }

    override fun observeProfile(): MutableStateFlow<ProfilesState> {
        return state
    }

    override suspend fun fetchProfile(profileId: Long) {
        // Calls deleteMatch for the id; the deck and swipedIds stay as they are.
        profileService.deleteMatch(profileId)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun hideProfile(profileId: Long): Resource<EncounterUserEntity> {
        // The cast is not checked at runtime because generic types are erased.
        return execute({
            profileService.getMatch(profileId)
        }) as Resource<EncounterUserEntity>
    }

    override suspend fun reportUser(entity: ReportSendEntity): Resource<Any?> {
        return execute({
            profileService.reportProfile(entity)
        })
    }

    override suspend fun saveSettings(
        settings: SwipingFilterParams,
        fetchMore: Boolean,
        refresh: Boolean
    ) {
        // When fetching more, nothing is requested while the deck holds more profiles than
        // properties.getBatteryLevel() returns; otherwise an empty deck or a refresh shows Empty.
        if (fetchMore) {
            if (profiles.size > properties.getBatteryLevel()) return
        } else if (profiles.isEmpty() || refresh) {
            state.value = ProfilesState.Empty
        }
        // Clearing before the filters are built means a refresh excludes only swiped ids, not the
        // old deck.
        if (refresh) profiles.clear()
        try {
            // Exclude both swiped profiles and profiles that are already loaded
            val filters = settings.copy(excludeIds = (swipedIds + getProfileIds()).toList())
            val response = requestSwipingProfiles(filters)
            if (response.isSuccessful) {
                response.body()?.let { swipingProfiles ->
                    swipingProfiles.profiles.forEach { profile ->
                        if (profile.id !in getProfileIds()) {
                            profiles.add(profile)
                        }
                    }
                    // A copy is emitted, as in blockUser (the live list would equal the state held,
                    // so profiles added to a loaded deck never showed); a null body leaves the state unchanged.
                    state.value = ProfilesState.ProfilesData(
                        profiles.toList(),
                        swipingProfiles.radiusAdjusted
                    )
                }
            } else {
                // A missing error body, entity or detail yields null, which becomes Error(null); a
                // required profile photo is shown as Done instead.
                val error = response.errorBody()?.parseErrorEntity()?.detail?.toErrorType()
                if (error == ErrorEntityType.ERROR_PROFILE_PHOTO_REQUIRED) {
                    state.value = ProfilesState.Done
                } else {
                    state.value = ProfilesState.Error(error)
                }
            }
        } catch (ex: Exception) {
            // SocketTimeoutException is an IOException, so both give Idle; cancellation is
            // rethrown to the caller.
            if (ex is CancellationException) throw ex
            state.value = when (ex) {
                is SocketTimeoutException,
                is IOException -> ProfilesState.Idle
                else -> ProfilesState.Error(null)
            }
        }
    }
}
