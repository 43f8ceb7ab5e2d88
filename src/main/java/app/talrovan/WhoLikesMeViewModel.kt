/*
 * Backs a list of profiles that liked the user. It holds UI state in a StateFlow, sends swipe
 * outcomes through a SharedFlow, and exposes paged items that start only once a location is known.
 * requestCurrentLocation fills locationStateFlow, which unblocks visibleProfiles; the cached
 * pager's source then reads that location. swipeToProfile records a like, emits an event, and
 * publishes the changed item through itemToUpdate so a single row can be redrawn. Flags for email
 * verification and power messages are derived from the profile holder and shared eagerly.
 */
package app.talrovan

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.account.MyProfileApi
import app.account.ProfileApi
import app.account.SwipeApi
import app.core.ApiResult
import app.likes.LikesItem
import app.likes.LocalUpdates
import logging.Logger
import app.ext.produceActions
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.model.entity.SwipeBatchResult
import com.mirelix.lavendr.model.entity.profile.MyProfile
import swiping.LocationProvider
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Only visiblePhotoCount has no default; it is filled from remote config when the view model is
 * created. itemToUpdate points at the one item whose local updates changed, while refreshAdapter
 * asks for the whole list to be redrawn.
 */
data class TalroVanViewState(
    val visiblePhotoCount: Int,
    val premium: Boolean = false,
    val isRefreshing: Boolean = false,
    val refreshAdapter: Boolean = false,
    val itemToUpdate: LikesItem? = null,
    val hasLocation: Boolean = false
)

/**
 * NoMatch is emitted when the swipe request returns an error result; MatchFound carries the first
 * matched profile of a successful swipe.
 */
sealed class HotShotState {
    object NoMatch : HotShotState()
    data class MatchFound(val profile: MatchEntity) : HotShotState()
}

class WhoLikesMeViewModel constructor(
    private val whoLikesMeRepository: SwipeApi,
    private val profilesRepository: ProfileApi,
    private val preferences: UserPreferences,
    properties: ClientInfo,
    private val locationHandler: LocationProvider,
    private val remoteConfig: AppRemoteConfig,
    myProfileRepository: MyProfileApi
) :
    ViewModel() {

    /**
     * UI stateFlow
     */
    private val uiState = MutableStateFlow(
        TalroVanViewState(
            premium = shouldUseLocation(),
            visiblePhotoCount = remoteConfig.talroVanAlwaysVisiblePhotoCount.toInt()
        )
    )
    val uiStateFlow = uiState.asStateFlow()

    /**
     * UI events
     */
    private val eventChannel = MutableSharedFlow<HotShotState>()
    /**
     * The shared flow has no replay, so an event emitted while nobody collects is not kept for
     * later collectors.
     */
    val events = eventChannel.asSharedFlow()

    /**
     * Stays null until a location arrives. The paging factory dereferences it with !!, so the
     * pager may only be collected after a non-null value is set.
     */
    private val locationStateFlow: MutableStateFlow<Location?> = MutableStateFlow(null)

    /**
     * The holder is tied to viewModelScope, so its updates stop when the view model is cleared.
     */
    private val myProfileHolder = myProfileRepository.myProfile(owner = viewModelScope)
    private val myProfileFlow = myProfileHolder.state

    /**
     * Falls back to true whenever the data is not a MyProfile or has no verifications; for
     * example, a still-empty profile reads as verified.
     */
    val verifiedFlow = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) =
            myProfileFlow.collect { collector.emit((it.data as? MyProfile)?.verifications?.isEmailVerified ?: true) }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = true
    )

    /**
     * True only when freeRedeemed is explicitly false; a missing profile or a null powerMessages
     * yields false.
     */
    val powerMessagesFlow = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) =
            myProfileFlow.collect { collector.emit((it.data as? MyProfile)?.powerMessages?.freeRedeemed == false) }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )

    /**
     * data source for visible profiles
     */
    private val pagedMatches: Flow<PagingData<LikesItem>> = Pager(
        config = PagingConfig(
            // number of items loaded per page
            pageSize = properties.pageSize,
            // items not loaded yet are represented by null placeholders
            enablePlaceholders = true,
            initialLoadSize = properties.pageSize,
        ),
        pagingSourceFactory = {
            whoLikesMeRepository.createNearbySource(
                location = locationStateFlow.value!!,
                preload = !shouldUseLocation()
            )
        }).flow
        .cachedIn(viewModelScope)
    /**
     * filterNotNull keeps the pager from running before a location exists. transformLatest cancels
     * the previous emitAll on each new location and re-emits the same cached pagedMatches.
     */
    val visibleProfiles: Flow<PagingData<LikesItem>> = locationStateFlow.filterNotNull()
        .transformLatest { emitAll(pagedMatches) }

    /**
     * Keeps hasLocation in step with the flow that gates paging.
     */
    private fun applyLocation(location: Location?) {
        locationStateFlow.update { location }
        uiState.update { it.copy(hasLocation = location != null) }
    }

    private suspend fun requestLocation(): Location? = locationHandler.getLocation()

    fun resetFilters() {
        uiState.update { it.copy(itemToUpdate = null) }
    }

    /**
     * Reads the premium preference; it sets the initial premium flag, and its negation is passed
     * as the preload argument.
     */
    fun shouldUseLocation(): Boolean = preferences.isPremium2()

    /**
     * Re-reads the preference, because the premium flag is otherwise only set once, at
     * construction.
     */
    fun refreshFilters() {
        uiState.update {
            it.copy(
                premium = preferences.isPremium2()
            )
        }
    }

    /**
     * Sets both flags in a single update, so collectors see them change together.
     */
    fun enableFilters() {
        uiState.update {
            it.copy(
                isRefreshing = true, refreshAdapter = true
            )
        }
    }

    /**
     * Asks for a location only while none is stored, so repeated calls do not replace the first
     * location.
     */
    fun requestCurrentLocation() {
        viewModelScope.launch {
            if (locationStateFlow.value == null) {
                applyLocation(requestLocation())
            }
        }
    }

    /**
     * With an item, it is first marked as refreshing, then marked as liked or not once the result
     * arrives. Without an item, the whole adapter is refreshed after either a success or an error.
     */
    fun swipeToProfile(otherProfile: Long, item: LikesItem?) {
        viewModelScope.launch {
            if (item != null) {
                item.updates = LocalUpdates(refreshing = true)
                uiState.update { it.copy(itemToUpdate = item) }
                swipeSuspend(otherProfile) {
                    setItemState(item, it)
                }
            } else {
                swipeSuspend(otherProfile) {
                    uiState.update { it.copy(refreshAdapter = true) }
                }
            }
        }
    }

    /**
     * Starts its own coroutine and returns at once; onResult runs for each success or error result
     * consumed from the channel, and other result types are ignored.
     */
    private suspend fun swipeSuspend(otherProfile: Long, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            // runs the swipe request and streams its results
            produceActions {
                whoLikesMeRepository.recordSwipe(
                    SingleSwipe(
                        profileId = otherProfile,
                        like = true,
                        origin = SwipeOrigin.TalroVan
                    )
                )
            }
                .consumeEach {
                    if (it is ApiResult.SuccessResult<*>) {
                        // only the first new match is announced
                        val newMatches = (it.responseData as SwipeBatchResult).matchedProfiles
                        if (newMatches.isNotEmpty()) {
                            eventChannel.emit(HotShotState.MatchFound(newMatches.first()))
                        }
                        // After a success the other profile is passed to blockUser before the
                        // callback runs.
                        profilesRepository.blockUser(otherProfile)
                        onResult(true)
                    } else if (it is ApiResult.ErrorResult<*>) {
                        Logger.error("Error ${it.error}")
                        eventChannel.emit(HotShotState.NoMatch)
                        onResult(false)
                    }
                }
        }
    }

    /**
     * Replaces the whole LocalUpdates object, so only liked is set explicitly here, and
     * republishes the item.
     */
    private fun setItemState(item: LikesItem, match: Boolean) {
        item.updates = LocalUpdates(
            liked = match
        )
        uiState.update { it.copy(itemToUpdate = item) }
    }

    /**
     * Power message
     */
    fun setItemSelected(item: LikesItem) {
        // Marks the item as power-messaged, then publishes it the same way as a swipe result so
        // that row can be redrawn.
        item.updates = LocalUpdates(
            powerMessaged = true
        )
        uiState.update { it.copy(itemToUpdate = item) }
    }
}
