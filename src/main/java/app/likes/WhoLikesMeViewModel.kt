/*
 * Backs the likes screen: it holds the chosen tab, two sets of checkable filters and two paged
 * lists whose sources are built from the checked filters' keys. It also exposes a few flags
 * derived from the user's own profile state. Filter and tab changes go into LiveData on the main
 * thread and are reported to the event tracker. A swipe is sent through the swipe API, and each
 * result it yields is turned into an Event posted to eventsLive for the UI to react to.
 */
package app.likes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.account.SwipeApi as LikesRepository
import app.account.MyProfileApi
import app.account.ProfileApi
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.chat.firebase.LikesStore
import app.core.ApiResult
import app.ext.postedLiveData
import app.ext.produceActions
import logging.Logger
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import com.mirelix.lavendr.model.entity.SingleSwipe
import com.mirelix.lavendr.model.entity.SwipeBatchResult
import com.mirelix.lavendr.model.entity.SwipeOrigin
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.model.entity.profile.MyProfile
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class WhoLikesMeViewModel(
    private val whoLikesMeRepository: LikesRepository,
    private val profilesRepository: ProfileApi,
    private val eventTracker: EventTracker,
    private val myProfileFirebase: LikesStore,
    myProfileRepository: MyProfileApi,
    properties: ClientInfo,
    private val preferences: UserPreferences,
    private val remoteConfig: AppRemoteConfig
) : BaseViewModel() {

    val isFeatureEnabled get() = remoteConfig.isShowPrideBanners
    val isLikesHistoryEnabled get() = preferences.isPremium

    /**
     * Profile state is bound to viewModelScope, so it lives as long as this ViewModel; both the
     * LiveData and the flows below read its state.
     */
    val myProfileRepository = myProfileRepository.myProfile(owner = viewModelScope)

    /**
     * Emits false whenever the state holds no MyProfile, e.g. while loading or after an error, as
     * well as when privateMode is unset.
     */
    val myProfileLiveData =
        this.myProfileRepository.state.asLiveData().map { (it.data as? MyProfile)?.settings?.privateMode ?: false }
    private val myProfileFlow = this.myProfileRepository.state

    // Emits true when the profile is unknown, so the unverified state is not shown prematurely
    val verifiedState = myProfileFlow.map { (it.data as? MyProfile)?.verifications?.isEmailVerified ?: true }.stateIn(
        viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = true
    )
    /**
     * True only when freeRedeemed is explicitly false; a missing profile or a null field both give
     * false, matching the initial value.
     */
    val powerMessagesState = myProfileFlow.map { (it.data as? MyProfile)?.powerMessages?.freeRedeemed == false }.stateIn(
        viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )


    private var selectedTab = postedLiveData(LikeSource.WhoLikesMe)
    val selectedTabLive: LiveData<LikeSource> = selectedTab
    /**
     * Events are posted with postValue from coroutines, so a later post before the UI observes can
     * replace an earlier one.
     */
    private val events = MutableLiveData<Event>()
    val eventsLive: LiveData<Event> = events

    /**
     * The order of this list is the contract for updateWhoLikesFilter: its position argument
     * indexes straight into it.
     */
    private val whoLikesFilters = postedLiveData(
        listOf(
            LikesFilter.Likes(),
            LikesFilter.Dislikes(),
            LikesFilter.PowerMessages(),
            LikesFilter.Matches()
        )
    )

    val whoLikesFilterLive: LiveData<List<LikesFilter>> = whoLikesFilters
    /**
     * True when exactly one filter is checked, e.g. only Likes checked gives true, while none or
     * two checked give false.
     */
    val singleWhoLikesFilter = whoLikesFilterLive.map { it.filter { it.isChecked }.size == 1 }

    private val historyFilters = postedLiveData(
        listOf(
            LikesFilter.NewLikes(),
            LikesFilter.Matches(),
            LikesFilter.Disliked()
        )
    )

    val historyFilterLive: LiveData<List<LikesFilter>> = historyFilters
    val singleHistoryFilter = historyFilterLive.map { it.filter { it.isChecked }.size == 1 }

    /**
     * The factory lambda runs each time Paging needs a new source, so the checked history filter
     * keys and the premium flag are read at that moment; changing filters takes effect only once
     * the current source is invalidated. The second argument is true for non-premium users.
     */
    val whoLikesPagingFlow =
        Pager(
            PagingConfig(
                pageSize = properties.version,
                enablePlaceholders = true,
                initialLoadSize = properties.version
            )
        ) {
            whoLikesMeRepository.createListSource(
                selectedHistoryFilters()
                    ?.map { it.key }, !isLikesHistoryEnabled
            )
        }.flow

    /**
     * Builds the swipe source from the checked who-likes filter keys, with the second argument
     * fixed to false.
     */
    val historyPagingFlow =
        Pager(
            PagingConfig(
                pageSize = properties.version,
                enablePlaceholders = true,
                initialLoadSize = properties.version
            )
        ) {
            whoLikesMeRepository.createSwipeSource(selectedWhoLikesFilters()?.map { it.key }, false)
        }.flow

    fun refreshProfile() {
        myProfileFirebase.setLikesCount()
    }

    /**
     * Position must be a valid index into the current list, or the assignment throws; if the list
     * has no value, null is stored back. Setting value directly requires the main thread. Each
     * analytics flag is true when the checked list contains that filter, or true when there is no
     * list.
     */
    fun updateWhoLikesFilter(position: Int, isChecked: Boolean) {
        val newList: MutableList<LikesFilter>? = whoLikesFilters.value?.toMutableList()
        newList?.let { it[position] = (it[position].withChecked(isChecked)) }
        whoLikesFilters.value = newList
        eventTracker.track(AnalyticsEvent.LikesHistoryFiltersSelected(
            likes = selectedWhoLikesFilters()?.contains(LikesFilter.Likes()) ?: true,
            dislikes = selectedWhoLikesFilters()?.contains(LikesFilter.Dislikes()) ?: true,
            powerMessages = selectedWhoLikesFilters()?.contains(LikesFilter.PowerMessages())
                ?: true,
            matches = selectedWhoLikesFilters()?.contains(LikesFilter.Matches()) ?: true,
        ))
    }

    /**
     * Same steps as updateWhoLikesFilter, applied to the history list and reported with its own
     * analytics event.
     */
    fun updateHistoryFilter(position: Int, isChecked: Boolean) {
        val newList: MutableList<LikesFilter>? = historyFilters.value?.toMutableList()
        newList?.let { it[position] = (it[position].withChecked(isChecked)) }
        historyFilters.value = newList
        eventTracker.track(
            AnalyticsEvent.LikesWhoFiltersSelected(
                notSeen = selectedHistoryFilters()?.contains(LikesFilter.NewLikes()) ?: true,
                disliked = selectedHistoryFilters()?.contains(LikesFilter.Disliked()) ?: true,
                matches = selectedHistoryFilters()?.contains(LikesFilter.Matches()) ?: true,
            )
        )
    }

    /**
     * Refresh is posted before the profile reload starts, so the UI can react before new profile
     * state arrives.
     */
    fun reloadProfile() {
        events.postValue(Event.Refresh)
        myProfileRepository.refresh()
    }

    /**
     * The screen view is tracked on every call, even when the same tab is selected again.
     */
    fun selectTab(tab: LikeSource) {
        selectedTab.value = tab
        val screenView = when (tab) {
            LikeSource.WhoLikesMe -> AnalyticsEvent.ScreenView.Screen.WhoLikesMe
            LikeSource.History -> AnalyticsEvent.ScreenView.Screen.LikesHistory
        }
        eventTracker.trackScreen(screenView)
    }

    /**
     * Each list is replaced only if it already has a value; no analytics event is sent here,
     * unlike single filter updates.
     */
    fun selectAllFilters() {
        whoLikesFilters.value?.let {
            whoLikesFilters.value = it.map { filter -> filter.withChecked(true) }
        }
        historyFilters.value?.let {
            historyFilters.value = it.map { filter -> filter.withChecked(true) }
        }
    }

    /**
     * A null tab maps to SwipeOrigin.None through the else branch.
     */
    fun swipe(isLike: Boolean, userId: Long, isFromReceivedPm: Boolean, tab: LikeSource?) {
        val swipeSearchType = when (tab) {
            LikeSource.WhoLikesMe -> SwipeOrigin.WhoLikesMe
            LikeSource.History -> SwipeOrigin.History
            else -> SwipeOrigin.None
        }
        val swipeRpcCall = SingleSwipe(userId, like = isLike, origin = swipeSearchType)

        viewModelScope.launch {
            // Each ApiResult from produceActions becomes one posted Event: an empty result gives
            // LoadingEvent, a success gives SwipeSuccess and an error gives ErrorEvent.
            produceActions { whoLikesMeRepository.recordSwipe(swipeRpcCall) }.consumeEach {
                when (it) {
                    is ApiResult.EmptyResult<*> -> events.postValue(Event.LoadingEvent)
                    is ApiResult.SuccessResult<*> -> {
                        // The success payload is cast to SwipeBatchResult to pull out the matched
                        // profiles, which the UI receives together with the sent swipe and the
                        // received-message flag.
                        events.postValue(
                            Event.SwipeSuccess(
                                swipeRpcCall,
                                (it.responseData as SwipeBatchResult).matchedProfiles,
                                isFromReceivedPm
                            )
                        )
                        // Runs after SwipeSuccess is posted, passing the same user id that was
                        // swiped.
                        profilesRepository.blockUser(userId)
                    }
                    is ApiResult.ErrorResult<*> -> {
                        // The error is logged first; the UI then receives only ErrorEvent, without
                        // the error details.
                        Logger.log("Error ${it.error}")
                        events.postValue(Event.ErrorEvent)
                    }
                }
            }
        }
    }

    /**
     * Returns null when the filter LiveData has no value, which callers above treat as every
     * filter being selected.
     */
    private fun selectedWhoLikesFilters(): List<LikesFilter>? = whoLikesFilters.value?.filter { it.isChecked }
    private fun selectedHistoryFilters(): List<LikesFilter>? = historyFilters.value?.filter { it.isChecked }
    fun getHistoryFilterTypes(): List<String>? = selectedHistoryFilters()?.map { it.key }
    fun getWhoLikesFilterTypes(): List<String>? = selectedWhoLikesFilters()?.map { it.key }

    /**
     * Refresh, ErrorEvent and LoadingEvent are singletons with no data; only SwipeSuccess carries
     * a payload.
     */
    sealed class Event {
        object Refresh : Event()
        object ErrorEvent : Event()
        object LoadingEvent : Event()
        data class SwipeSuccess(
            val swipeSent: SingleSwipe,
            val matchedProfiles: List<MatchEntity>,
            val isFromReceivedPM: Boolean
        ) : Event()
    }
}
