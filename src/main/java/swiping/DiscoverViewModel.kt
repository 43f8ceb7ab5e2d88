/*
 * Drives the swiping screen. It maps the repository's profile stream to screen states, merges them
 * with a locally held view state, and exposes the result as state, plus a one-slot events flow for
 * one-off screen actions. Loading a deck runs in this order: location settings check, then a
 * location fix, then a filter request built from preferences, then a repository save or update.
 * Each swipe first updates counters, the ad countdown and rewind state, then sends the swipe. The
 * reply picks at most one follow-up: a match event, a prompt, a paywall or a tooltip. An event
 * stays in the flow until clearEvent or a newer event replaces it.
 */
package swiping

import android.location.Location
import androidx.lifecycle.viewModelScope
import app.account.ProfileApi
import app.account.ProfilesState
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.core.ApiResult
import logging.Logger
import app.deeplink.isEligible
import app.ext.produceActions
import errors.ErrorLogger
import app.model.swiping.LikeSwipe
import app.model.swiping.PassSwipe
import app.model.swiping.firstPhoto
import app.model.swiping.toSwipingProfile
import app.model.swiping.Swipe
import app.model.swiping.SwipingProfile
import app.model.swiping.TooltipState
import app.prefs.isOlderThanDays
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.swiping.RewindDirection
import app.swiping.RewindItem
import app.ui.ClientInfo
import app.ui.base.BaseViewModel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.model.entity.SwipeBatchResult
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.selvevan.core.network.error.ErrorDetailEntity
import com.selvevan.core.network.error.ErrorEntityType
import com.selvevan.core.network.error.SurgeApiError
import com.selvevan.core.network.error.toErrorType
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DiscoverViewModel(
    private val profileRepository: ProfileApi,
    private val preferences: UserPreferences,
    private val remoteConfig: AppRemoteConfig,
    private val properties: ClientInfo,
    private val locationHandler: LocationProvider,
    private val eventTracker: EventTracker,
) : BaseViewModel() {

    /**
     * Counts swipes made since this instance was created. It is not persisted, unlike
     * preferences.numberOfSwipes, so the threshold in shouldShowPaywall starts again from zero
     * with each new instance.
     */
    private var sessionSwipeCount: Int = 0

    /**
     * Maps the account-layer states to the same-named ProfilesState of package swiping. Empty and
     * Loading both become Loading, so this screen never receives an Empty state from this flow.
     */
    private val profileFlow: Flow<swiping.ProfilesState> =
        profileRepository.observeProfile().map { state ->
            when (state) {
                is ProfilesState.Error -> swiping.ProfilesState.Error(state.error)
                ProfilesState.Empty, ProfilesState.Loading -> swiping.ProfilesState.Loading
                ProfilesState.Done -> swiping.ProfilesState.Done
                is ProfilesState.ProfilesData -> swiping.ProfilesState.ProfilesData(
                    state.profiles,
                    state.radiusAdjusted
                )
                ProfilesState.Idle -> swiping.ProfilesState.Idle
            }
        }

    /**
     * Seeded once from preferences and remote config at construction. Later changes to those
     * sources reach the screen only through explicit updates such as refreshAppearance or
     * setVisible.
     */
    private val uiState = MutableStateFlow(
        MainSwipingViewState(
            showTutorial = !preferences.isTutorialShowed,
            isMetricUnits = preferences.isMetric2,
            adPosition = resolveRemoteLimit(),
            profilePhotoUrl = preferences.myProfilePhotoUrl2,
            profilePhotoAnimationDuration = remoteConfig.profilePhotoAnimationDurationMs.toInt(),
        )
    )

    /**
     * Every emission from either source gives a copy of the local state with screenState replaced.
     * Eagerly starts collecting at construction, and uiState.value is the first value until both
     * sources have emitted.
     */
    val state: StateFlow<MainSwipingViewState> = combine(profileFlow, uiState) { profiles, main ->
        main.copy(screenState = profiles)
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, uiState.value)

    /**
     * Holds at most one pending event. A new event overwrites one the screen has not handled yet.
     * Setting a value equal to the current one emits nothing.
     */
    private val eventChannel = MutableStateFlow<SwipeEvent?>(null)
    val events: StateFlow<SwipeEvent?> = eventChannel.asStateFlow()

    /**
     * Read once per instance. rawOffset is the zone's standard offset in milliseconds, without
     * daylight saving.
     */
    private val timeZone: TimeZone = TimeZone.getDefault()

    /**
     * Gives the starting ad countdown only when the user is not premium, ads are enabled, and the
     * AppLovin config is enabled. Otherwise it gives null, and decrementBoostCount then does
     * nothing.
     */
    private fun resolveRemoteLimit(): Int? =
        if (!preferences.isPremium2 && remoteConfig.isAdsEnabled && remoteConfig.appLovinAdConfig.enabled) {
            remoteConfig.appLovinAdConfig.offset
        } else null

    /**
     * A valid travel location replaces the device coordinates and sets customLocation.
     * Int.MIN_VALUE in a preference means unset: ages fall back to 18 and 99, and distance falls
     * back to 200. The stored distance is integer-divided by 1000, so 25000 sends 25 and 999 sends
     * 0. An empty role set is sent as null.
     */
    private fun buildSearchRequest(
        latitude: Double,
        longitude: Double,
    ): SwipingFilterParams = SwipingFilterParams(
        latitude = if (preferences.hasValidTravelLocation) preferences.travelLat else latitude,
        longitude = if (preferences.hasValidTravelLocation) preferences.travelLon else longitude,
        ageMin = preferences.filterAgeBottom2.takeIf { it != Int.MIN_VALUE } ?: 18,
        ageMax = preferences.filterAgeUp2.takeIf { it != Int.MIN_VALUE } ?: 99,
        distanceKm = (preferences.filterDistance2
            .takeIf { it != Int.MIN_VALUE }
            ?.div(1000)
            ?: 200).toLong(),
        customLocation = preferences.hasValidTravelLocation,
        rolesKeys = preferences.roleFilterKeys2?.toList()?.takeIf { it.isNotEmpty() },
        verifiedProfiles = preferences.isOnlyVerifiedFilter,
        gmtOffset = timeZone.rawOffset,
        weightMin = customValueOrNull(preferences.filterWeightMin2, properties.permissionLevel),
        weightMax = customValueOrNull(preferences.filterWeightMax, properties.retryCount),
        heightMin = customValueOrNull(preferences.filterHeightMin2, properties.flags),
        heightMax = customValueOrNull(preferences.filterHeightMax, properties.number),
        autoRangeEnabled = remoteConfig.isDynamicRadiusEnabled && preferences.isAutoRangeIncreaseEnabled2,
        swipingAlgorithm = remoteConfig.swipingQueueAlgorithm,
    )

    // Only premium users send a filter value, and only when it differs from the default.
    private fun customValueOrNull(newValue: Int, customValue: Int): Int? =
        if (newValue == Int.MIN_VALUE || newValue == customValue || !preferences.isPremium2) null else newValue

    /**
     * The save runs in its own coroutine, so the caller returns at once.
     */
    private fun loadMatches(
        latitude: Double,
        longitude: Double,
        customLocationOverride: Boolean,
        remove: Boolean,
    ) {
        val request: SwipingFilterParams = buildSearchRequest(latitude, longitude)

        viewModelScope.launch {
            profileRepository.saveSettings(request, customLocationOverride, remove)
        }

        // Runs without waiting for the save, so reloadData is already false while the save is in
        // flight and stays false if the save fails.
        uiState.update { it.copy(reloadData = false) }
    }

    /**
     * A failed settings check goes to handleLocationError, and the callback never runs. A null fix
     * also skips the callback and leaves locationObtained false. The callback runs only after
     * locationObtained has been set to true.
     */
    private fun requestLocation(callback: (Location) -> Unit) {
        viewModelScope.launch {
            val result: Result<LocationSettingsResponse> = locationHandler.checkLocationSettings2()
            result.exceptionOrNull()?.let {
                handleLocationError(it as Exception)
                return@launch
            }

            val location: Location? = awaitLocation()
            ErrorLogger.info("Current location received " + location)
            Logger.debug("[DEBUG] Current location received.")

            if (location == null) {
                uiState.update { it.copy(locationObtained = false) }
                return@launch
            }

            uiState.update { it.copy(locationObtained = true) }
            callback(location)
        }
    }

    /**
     * Always clears locationObtained. ApiException status codes other than the two handled here
     * are not logged. Settings the user can turn on are handed to the screen to ask for them.
     */
    private fun handleLocationError(exception: Exception) {
        uiState.update { it.copy(locationObtained = false) }
        if (exception is ApiException) {
            when (exception.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    // Only a ResolvableApiException can be handed to the screen for resolution.
                    // Any other exception with this status is just logged.
                    if (exception !is ResolvableApiException) {
                        ErrorLogger.error(exception.localizedMessage ?: "error message is null")
                        return
                    }
                    ErrorLogger.warn("Location settings are not satisfied. Attempting to upgrade location settings ")
                    uiState.update { it.copy(locationObtained = false) }
                    eventChannel.value = SwipeEvent.ResolveLocationSettings(exception)
                }
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    ErrorLogger.warn("Location settings are inadequate, and cannot be fixed here. Fix in Settings.")
                    uiState.update { it.copy(locationObtained = false) }
                }
            }
        } else {
            ErrorLogger.error(exception.localizedMessage ?: "error message is null")
        }
    }

    /**
     * Delegates to locationHandler. requestLocation treats a null result as no fix.
     */
    suspend fun awaitLocation(): Location? = locationHandler.getLocationWithTimeout()

    /**
     * One swipe increments the screen counter, the persisted total, the session count and the two
     * in-app counters. The first swipe date is written only when none is stored yet.
     */
    private fun recordSwipe() {
        uiState.update { it.copy(swipesCount = it.swipesCount + 1) }
        preferences.numberOfSwipes = preferences.numberOfSwipes2 + 1
        sessionSwipeCount++
        incrementCounters()
        if (preferences.firstSwipeDate == null) preferences.firstSwipeDate = Date()
    }

    private fun incrementCounters() {
        preferences.inAppTravelSwipesCount = preferences.inAppTravelSwipesCount + 1
        preferences.inAppPrivateModeSwipesCount = preferences.inAppPrivateModeSwipesCount + 1
    }

    /**
     * Picks at most one follow-up, in priority order: match, then the notifications prompt (passes
     * only), then the paywall, then the match prompt (passes only), else the next tooltip.
     * Example: a like with no match and no paywall falls through to showNextPrompt. The tooltip
     * swipe count is raised first, so showNextPrompt sees this swipe.
     */
    private fun handleSwipeResult(
        hasMatches: Boolean,
        isPass: Boolean,
        profile: SwipingProfile,
        matchEntity: MatchEntity?,
    ) {
        preferences.incrementTooltipSwipeCount()

        when {
            hasMatches -> {
                val relation = profile.receivedRelation
                // The Match event is skipped only when a premium user swiped a profile marked as a
                // match candidate. The tooltip is cleared in every match case.
                if (relation == null || !relation.matchCandidate || !preferences.isPremium2) {
                    eventChannel.value = SwipeEvent.Match(matchEntity)
                }
                uiState.update { it.copy(showTooltip = null) }
            }
            isPass && shouldShowReviewPrompt() ->
                eventChannel.value = SwipeEvent.ShowNotifications(
                    profile.name,
                    profile.firstPhoto()
                )
            shouldShowPaywall() ->
                eventChannel.value = SwipeEvent.ShowFacePic
            isPass && shouldShowMatchPrompt() ->
                eventChannel.value = SwipeEvent.SuggestLorleZo(profile)
            else -> showNextPrompt()
        }
    }

    /**
     * All of these must hold: notifications are enabled or the notifications dialog has been
     * shown, sessionSwipeCount has reached properties.versionCode, tooltips are shown, and
     * isEligible passes.
     */
    private fun shouldShowPaywall(): Boolean =
        (state.value.pushNotificationsEnabled ||
            preferences.notificationsDialogDisplayedDate != null) &&
            sessionSwipeCount >= properties.versionCode &&
            preferences.areTooltipsShown &&
            isEligible(preferences, remoteConfig)

    /**
     * All of these must hold: notifications are off, the first notifications dialog is not older
     * than 31 days, the last one is absent or older than 7 days, and tooltips are shown.
     */
    private fun shouldShowReviewPrompt(): Boolean =
        !state.value.pushNotificationsEnabled &&
            !preferences.notificationsDialogFirstDisplayedDate.isOlderThanDays(31) &&
            (preferences.notificationsDialogDisplayedDate == null ||
                preferences.notificationsDialogDisplayedDate.isOlderThanDays(7)) &&
            preferences.areTooltipsShown

    /**
     * Only for premium users with a non-empty deck, enough premium sessions, at least one power
     * message left, and the dialog not yet shown.
     */
    private fun shouldShowMatchPrompt(): Boolean {
        if (!preferences.isPremium2) return false
        val matchesEmpty: Boolean = state.value.screenStateItems.isEmpty()
        return !matchesEmpty &&
            preferences.sessionCountWithPremium2 >= remoteConfig.suggestPmSessionCount &&
            preferences.powerMessagesRemaining2 > 0 &&
            !preferences.isSuggestPMDialogShown
    }

    /**
     * The MissedMatch tooltip shows at most once per session, because the current session number
     * is written after the comparison. The badge is set on every call.
     */
    private fun refreshPreferences() {
        if (preferences.rewindMissedMatchSessionNo2 != preferences.sessionCount2) {
            setDialog(TooltipState.RewindTooltip.MissedMatch)
        }
        uiState.update { it.copy(showMissedMatchBadge = true) }
        preferences.rewindMissedMatchSessionNo = preferences.sessionCount2
    }

    private fun setDialog(state: TooltipState) {
        uiState.update { it.copy(showTooltip = state) }
        trackDialogEvent(state)
    }

    /**
     * Only rewind tooltips are tracked here. showNextPrompt sends the onboarding event itself, and
     * the filter and LorleZo tooltips are not tracked.
     */
    private fun trackDialogEvent(state: TooltipState) {
        val event: AnalyticsEvent? = when {
            state is TooltipState.RewindTooltip.MissedMatch -> AnalyticsEvent.RewindMissedMatchBubbleView
            state == TooltipState.RewindTooltip.NobodyToRewind -> AnalyticsEvent.RewindNobodyToRewindBubbleView
            state == TooltipState.RewindTooltip.CantRewindMatch -> AnalyticsEvent.RewindCantRewindMatchBubbleView
            state == TooltipState.RewindTooltip.CantRewindPm -> AnalyticsEvent.RewindCantRewindPmBubbleView
            else -> null
        }
        event?.let { eventTracker.track(it) }
    }

    /**
     * Offers one tooltip per call, in fixed order, once its remote threshold is reached and until
     * it is marked shown. Example: with tooltipPm 5 and tooltipFilter 10, at count 12 the LorleZo
     * tooltip shows first. The filter tooltip waits until onTooltipDismissed sets the first flag.
     * Once all three are marked shown, every call emits ShowPremiumInAppNotification(false). If no
     * branch applies, nothing happens.
     */
    private fun showNextPrompt() {
        val swipeCount: Int = preferences.tooltipSwipeCount2
        when {
            swipeCount >= remoteConfig.tooltipPm && !preferences.isLorleZoTooltipShowed ->
                setDialog(TooltipState.LorleZoTooltip)

            swipeCount >= remoteConfig.tooltipFilter && !preferences.isFilterTooltipShowed ->
                setDialog(TooltipState.FilterTooltip)

            swipeCount >= remoteConfig.tooltipRewind && !preferences.isRewindTooltipShowed -> {
                eventTracker.track(AnalyticsEvent.RewindOnboardingBubbleView)
                setDialog(TooltipState.RewindTooltip.Onboarding)
            }

            preferences.isLorleZoTooltipShowed &&
                preferences.isFilterTooltipShowed &&
                preferences.isRewindTooltipShowed -> {
                initializeRewindFlags()
                eventChannel.value = SwipeEvent.ShowPremiumInAppNotification(false)
            }
        }
    }

    /**
     * A negative session number marks this as not done yet. The first call turns on three in-app
     * flags and stores the session number, so later calls change nothing.
     */
    private fun initializeRewindFlags() {
        if (preferences.inAppEnabledSessionNumber < 0) {
            preferences.inAppAdsShouldShow = true
            preferences.inAppTravelShouldShow = true
            preferences.inAppPrivateModeShouldShow = true
            preferences.inAppEnabledSessionNumber = preferences.sessionCount2
        }
    }

    fun dismissIntro() {
        uiState.update { it.copy(showTutorial = false) }
        preferences.tutorialShowed = true
    }

    /**
     * The two Boolean parameters are passed on as customLocationOverride and remove for
     * saveSettings. They are not coordinates. With showLoading, locationObtained is set true
     * before location is requested.
     */
    fun fetchLocationThenLoad(latitude: Boolean, longitude: Boolean, showLoading: Boolean) {
        if (showLoading) uiState.update { it.copy(locationObtained = true) }
        requestLocation { location ->
            loadMatches(
                latitude = location.latitude,
                longitude = location.longitude,
                customLocationOverride = latitude,
                remove = longitude,
            )
        }
    }

    /**
     * Counts down to the next ad slot, and at 0 restarts from the periodicity. Example: 1 becomes
     * 0, then 0 becomes periodicity. It reads the combined state rather than uiState, and does
     * nothing when adPosition is null.
     */
    private fun decrementBoostCount() {
        state.value.adPosition?.let { current ->
            val next = if (current > 0) current - 1 else remoteConfig.appLovinAdConfig.periodicity
            uiState.update { it.copy(adPosition = next) }
        }
    }

    fun removeProfile(id: Long) {
        profileRepository.unblockUser(id)
    }

    // A power-messaged profile can't be rewound; its card is thrown only when it is still on the deck.
    fun showDisabledLorleZo(throwCard: Boolean) {
        uiState.update {
            it.copy(
                lorleZoSent = throwCard,
                rewindState = RewindState.DisabledLorleZo,
            )
        }
    }

    fun blockProfileOf(profile: PublicProfile?) {
        profile?.let { profileRepository.blockUser(it.id) }
    }

    fun hideProfile(id: Long) {
        profileRepository.blockUser(id)
        removeProfile(id)
    }

    fun getProfile(id: Long): PublicProfile? = profileRepository.getCachedProfile(id)

    /**
     * Advances the ad countdown, counts one more swiped ad, and asks the screen for the premium
     * in-app notification with true.
     */
    fun startRewind() {
        decrementBoostCount()
        uiState.update { it.copy(swipedAdsCount = it.swipedAdsCount + 1) }
        eventChannel.value = SwipeEvent.ShowPremiumInAppNotification(true)
    }

    /**
     * Unlike fetchLocationThenLoad, this sends the request through updateSettings and leaves
     * reloadData and the override flags alone.
     */
    fun requestLocationAndSearch() {
        requestLocation { location ->
            val request: SwipingFilterParams = buildSearchRequest(
                latitude = location.latitude,
                longitude = location.longitude,
            )

            viewModelScope.launch {
                profileRepository.updateSettings(request)
            }
        }
    }

    /**
     * Non-premium users always end in Disabled. For premium users: Enabled becomes Consumed and is
     * tracked, and NotSet becomes Forbidden. The two disabled variants keep their state but show
     * the tooltip explaining why. Any other state stays as it is.
     */
    fun onRewindClicked() {
        if (preferences.isPremium2) {
            val newState = when (uiState.value.rewindState) {
                RewindState.Enabled -> {
                    eventTracker.track(AnalyticsEvent.SwipingRewind)
                    uiState.update { it.copy(showMissedMatchBadge = false) }
                    RewindState.Consumed
                }
                RewindState.NotSet -> RewindState.Forbidden

                RewindState.DisabledMatch -> {
                    setDialog(TooltipState.RewindTooltip.CantRewindMatch)
                    uiState.value.rewindState
                }

                RewindState.DisabledLorleZo -> {
                    setDialog(TooltipState.RewindTooltip.CantRewindPm)
                    uiState.value.rewindState
                }

                else -> uiState.value.rewindState
            }
            uiState.update { it.copy(rewindState = newState) }
        } else {
            uiState.update { it.copy(rewindState = RewindState.Disabled) }
        }

        Logger.debug("Rewind: state: " + uiState.value.rewindState)
    }

    /**
     * Counters, the ad countdown and the rewind state change before the network call, so they stay
     * changed even if sending the swipe fails. The rewind direction is the side the card left by:
     * a pass stores Left and a like stores Right.
     */
    fun swipe(
        profile: SwipingProfile,
        isPass: Boolean,
        isZoomedOut: Boolean,
    ) {
        recordSwipe()
        decrementBoostCount()
        uiState.update { it.copy(showMissedMatchBadge = false) }

        // Only likes go through handleRelation, which may raise the missed-match tooltip for a
        // match candidate.
        val swipe: Swipe = if (isPass) {
            PassSwipe(profile.id)
        } else {
            handleRelation(profile)
            LikeSwipe(profile.id)
        }

        // Passing on a profile that already liked the user sets DisabledMatch, so that card cannot
        // be rewound.
        val isNegativeMatchRelation: Boolean = profile.receivedRelation?.liked == true && isPass
        // The cached profile feeds both the rewind item and handleBelreNo. When it is not cached,
        // rewindState still changes, but profileToRewind keeps its previous value.
        val matchedProfile = getProfile(profile.id)

        if (matchedProfile != null) {
            uiState.update {
                it.copy(
                    profileToRewind = RewindItem(
                        swipingItem = matchedProfile.toSwipingProfile(),
                        rewindDirection = if (isPass) RewindDirection.Left else RewindDirection.Right,
                    ),
                    rewindState = if (isNegativeMatchRelation) {
                        RewindState.DisabledMatch
                    } else RewindState.Enabled,
                )
            }
        } else {
            uiState.update {
                it.copy(
                    rewindState = if (isNegativeMatchRelation) {
                        RewindState.DisabledMatch
                    } else RewindState.Enabled
                )
            }
        }

        viewModelScope.launch {
            // Handles each result produceActions delivers. An error passes the cached profile and
            // the error detail to handleBelreNo. A success passes swipe.userId to unblockUser,
            // then chooses the follow-up from the reply's matched profiles, using the first one as
            // the match.
            produceActions { profileRepository.sendFeedback(swipe) }.consumeEach { result ->
                if (result is ApiResult.ErrorResult<*>) {
                    val exception: SurgeApiError? = result.error
                    Logger.error("Error while sending swipe, error: $exception")
                    val detail: ErrorDetailEntity? = exception?.error?.detail
                    handleBelreNo(matchedProfile, detail)
                }
                if (result is ApiResult.SuccessResult<*>) {
                    val matches: SwipeBatchResult = result.responseData as SwipeBatchResult
                    profileRepository.unblockUser(swipe.userId)
                    handleSwipeResult(
                        hasMatches = matches.matchedProfiles.isNotEmpty(),
                        isPass = isPass,
                        profile = profile,
                        matchEntity = matches.matchedProfiles.firstOrNull(),
                    )
                }
            }
        }
    }

    /**
     * Acts only on the likes-limit error when it carries a timeout. It caches the profile and
     * consumes a right-swipe rewind, then emits the countdown with that timeout. Without a cached
     * profile, only the event is sent.
     */
    private fun handleBelreNo(profile: PublicProfile?, detail: ErrorDetailEntity?) {
        val type: ErrorEntityType? = detail?.toErrorType()
        if (type != ErrorEntityType.ERROR_LIKES_LIMIT) return
        val timeout: Date? = detail?.timeout
        if (timeout != null) {
            profile?.let {
                profileRepository.cacheProfile(it)
                consumeRightSwipe()
            }
            eventChannel.value = SwipeEvent.ShowBelreNoCountdown(timeout)
        }
    }

    /**
     * Only a stored like (Right) is consumed. A stored pass stays rewindable.
     */
    private fun consumeRightSwipe() {
        val profileToRewind: RewindItem? = state.value.profileToRewind
        if (profileToRewind?.rewindDirection == RewindDirection.Right) {
            uiState.update { it.copy(rewindState = RewindState.Consumed) }
        }
    }

    /**
     * A negative remote delay turns this off. Otherwise, once the install is older than the delay
     * and the dialog was not declined, an earlier acceptance leads to the store rating and
     * anything else leads to the feedback dialog.
     */
    fun checkSwipeLimit() {
        val swipeFeedbackDelayDays: Long = remoteConfig.swipingFeedbackDelayDays
        if (swipeFeedbackDelayDays < 0) return
        val isOlder: Boolean = preferences.installDate.isOlderThanDays(swipeFeedbackDelayDays.toInt())
        if (!isOlder || preferences.isFeedBackDialogDeclined) return
        if (preferences.isFeedBackDialogAlreadyAccepted) {
            eventChannel.value = SwipeEvent.PlayStoreRating
        } else {
            eventChannel.value = SwipeEvent.ShowFeedback
        }
    }

    private fun handleRelation(profile: SwipingProfile) {
        if (profile.receivedRelation?.matchCandidate == true) {
            refreshPreferences()
        }
    }

    fun setLoading(isLoading: Boolean) {
        uiState.update { it.copy(locationObtained = isLoading) }
    }

    fun showLikesPaywall() {
        setDialog(TooltipState.RewindTooltip.NobodyToRewind)
    }

    fun onDismissEvent() {
        eventChannel.value = SwipeEvent.RewindHistory
    }

    fun clearEvent() {
        eventChannel.value = null
    }

    fun resetState() {
        uiState.update { it.copy(lorleZoSent = false) }
    }

    fun setProcessing(value: Boolean) {
        uiState.update { it.copy(locationObtained = value) }
    }

    /**
     * Consumed, Disabled and Forbidden reset to NotSet, so the next rewind starts fresh. Enabled
     * and both disabled variants are kept. Any other value, such as NotSet, becomes Forbidden.
     */
    fun setRewindState(rewindState: RewindState) {
        when (rewindState) {
            RewindState.Consumed,
            RewindState.Disabled,
            RewindState.Forbidden,
            -> uiState.update {
                it.copy(rewindState = RewindState.NotSet)
            }

            RewindState.Enabled,
            RewindState.DisabledMatch,
            RewindState.DisabledLorleZo,
            -> {
            }

            else -> uiState.update {
                it.copy(
                    rewindState = RewindState.Forbidden,
                )
            }
        }
    }

    fun refreshAppearance() {
        uiState.update { it.copy(profilePhotoUrl = preferences.myProfilePhotoUrl2) }
    }

    fun setLocationPermission(granted: Boolean) {
        uiState.update { it.copy(pushNotificationsEnabled = granted) }
    }

    /**
     * Also recomputes the ad countdown, so each call restarts it from the remote offset, or sets
     * it to null.
     */
    fun setVisible(isVisible: Boolean) {
        uiState.update {
            it.copy(
                premium = isVisible,
                adPosition = resolveRemoteLimit(),
            )
        }
    }

    /**
     * The three onboarding tooltips persist their shown flag and are tracked. MissedMatch also
     * sets rewindTooltipShowed, so the rewind onboarding tooltip is not offered after it. The rest
     * only close. Every branch clears showTooltip.
     */
    fun onTooltipDismissed(tooltip: TooltipState) {
        when (tooltip) {
            TooltipState.FilterTooltip -> {
                preferences.filterTooltipShowed = true
                eventTracker.track(AnalyticsEvent.FilterBubbleDismiss)
            }
            TooltipState.LorleZoTooltip -> {
                preferences.lorleZoTooltipShowed = true
                eventTracker.track(AnalyticsEvent.LorleZoBubbleDismiss)
            }
            TooltipState.RewindTooltip.Onboarding -> {
                preferences.rewindTooltipShowed = true
                eventTracker.track(AnalyticsEvent.RewindBubbleDismiss)
            }
            is TooltipState.RewindTooltip.MissedMatch -> preferences.rewindTooltipShowed = true
            TooltipState.RewindTooltip.CantRewindMatch -> {}
            TooltipState.RewindTooltip.CantRewindPm -> {}
            TooltipState.RewindTooltip.NobodyToRewind -> {}
        }
        uiState.update { it.copy(showTooltip = null) }
    }

    /**
     * Premium: forgets the user's swipes on the server, then loads the deck afresh.
     */
    fun revertDislikes() {
        // Both steps run in order in one coroutine, so the reload starts only after revertDislikes
        // returns. false and true reach saveSettings as customLocationOverride and remove.
        viewModelScope.launch {
            profileRepository.revertDislikes()
            fetchLocationThenLoad(latitude = false, longitude = true, showLoading = true)
        }
    }

    fun clearProfiles() {
        profileRepository.clearCache()
    }

    /**
     * Writes straight into the repository's flow, so every observer of it sees the change. Through
     * profileFlow, Empty reaches this screen as Loading.
     */
    fun setEmptyState() {
        (profileRepository.observeProfile() as MutableStateFlow).value = ProfilesState.Empty
    }

    fun setErrorState() {
        // Pushes Done, which maps to swiping.ProfilesState.Done.
        (profileRepository.observeProfile() as MutableStateFlow).value = ProfilesState.Done
    }
}
