/*
 * Holds the main screen's state for premium status, banners, likes counters and dynamic pricing,
 * and runs the repository calls that feed it. The constructor starts three pieces of work: a
 * feature fetch that builds pricing metadata, a new-likes lookup that runs at most once a day, and
 * observers that copy the premium provider's flags into premiumFlow and send the metadata once it
 * is present, checked and unsent. Every repository call goes through produceActions, and its
 * results are read with consumeEach, which writes to prefs, premiumProvider or the exposed flows
 * and LiveData. The caller starts device registration, purchase reporting, premium status checks
 * and face checks. The pricingMetadataSent flag lives both in premiumFlow and in premiumProvider,
 * and the observer relies on it so that the metadata is not sent twice.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.map
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.account.MyProfileApi
import app.account.NotificationApi
import app.account.PremiumApi
import app.account.SwipeApi
import app.analytics.events.AnalyticsEvent
import app.camera.FaceDetector
import app.chat.firebase.ConversationRepository
import app.chat.firebase.FeedRepository as FeedFirebaseSource
import app.chat.firebase.LikesStore
import app.executors.AppExecutors
import app.image.ImageLoader
import app.pricing.Prediction
import app.notifications.InAppNotification
import com.mirelix.lavendr.entity.notifications.NotificationToken
import app.notifications.ProfileEvent
import app.pricing.FeedRepository
import app.pricing.PricingMetadata
import app.lorlezo.InAppNotificationHandler
import app.prefs.PremiumProvider
import app.prefs.UserPreferences
import app.prefs.isToday
import app.remoteconfig.AppRemoteConfig
import app.ui.ClientInfo
import logging.RemoteLogger
import app.model2.MainTab
import billing.trial.ProductDetailsSource
import billing.trial.ProductResponseSuccess
import billing.trial.ProductDetailsModel
import app.core.ApiResult
import app.ext.SingleEventLiveData
import app.ext.computeDiscountPercent
import logging.Logger
import app.ext.produceActions
import app.deeplink.isEligible
import com.android.billingclient.api.PurchasesResult
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.mirelix.lavendr.entity.NewLikes
import com.mirelix.lavendr.entity.SendPremiumSendEntity
import com.mirelix.lavendr.entity.createNewLikes
import com.mirelix.lavendr.entity.myprofile.CalneLinStatus
import com.selvevan.core.remoteconfig.model.BannerPlacement
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * feedFirebase, conversationsFirebase and myProfileFirebase are plain constructor parameters, not
 * fields; they are only used to build the counter properties below.
 */
class PremiumViewModel(
    private val prefs: UserPreferences,
    private val executors: AppExecutors,
    private val faceDetector: FaceDetector,
    private val imageProvider: ImageLoader,
    private val properties: ClientInfo,
    private val premiumRepository: PremiumApi,
    private val firebaseAuthRepository: NotificationApi,
    private val remoteConfig: AppRemoteConfig,
    private val whoLikesMeRepository: SwipeApi,
    private val myProfileRepository: MyProfileApi,
    feedFirebase: FeedFirebaseSource,
    conversationsFirebase: ConversationRepository,
    myProfileFirebase: LikesStore,
    private val inAppNotificationHandler: InAppNotificationHandler,
    private val pricingRepository: FeedRepository,
    private val premiumProvider: PremiumProvider,
    private val remoteLogger: RemoteLogger
) : ViewModel() {

    val profileState = MutableStateFlow(
        InAppNotification("")
    )

    /**
     * The counters are built with the lifecycle map extension. The likes count is later read
     * through asFlow, so it is a LiveData whose null value becomes 0 through NullToZeroMapper.
     */
    val feedItems = feedFirebase.getFeed().map(FeedUnseenCounter::countUnseen)

    val conversationItems = conversationsFirebase.unreadConversations.map(ConversationUnreadCounter::countUnread)

    // Number of new likes
    val myProfileUpdates = myProfileFirebase.getLikesCount().map(NullToZeroMapper::orZero)

    /**
     * Null means there is nothing to show. Only updateNewLikes sets a value, and only when the
     * count is positive; clearNewLikes resets it to null.
     */
    private val newLikesFlow = MutableStateFlow<NewLikes?>(null)

    val newLikesPublicProfile = newLikesFlow.asStateFlow()

    /**
     * One-shot events for the screen. Inside this class, only checkPremiumStatus posts to it, with
     * PremiumLoaded.
     */
    val events = SingleEventLiveData<PremiumState>()

    /**
     * Bound to viewModelScope, so its work ends when the ViewModel is cleared. refreshMyProfile
     * reloads it, and myProfileLive exposes its state to views.
     */
    private val myProfileFlow = myProfileRepository.myProfile(owner = viewModelScope)

    val myProfileLive = myProfileFlow.state.asLiveData()

    // Banner state
    val bannerState = MutableStateFlow(
        BannerInfo(
            placement = BannerPlacement.None
        )
    )

    /**
     * Seeded from the provider's stored flags, so the send-metadata observer sees the persisted
     * values before the provider flows emit.
     */
    private val premiumFlow = MutableStateFlow(
        MainViewState(
            pricingMetadataSent = premiumProvider.pricingMetadataSent,
            pricingMetadataChecked = premiumProvider.dynamicPricingChecked
        )
    )

    /**
     * A read-only view of premiumFlow. The third observer in startStateObservers collects it to
     * decide when to send pricing metadata.
     */
    val premiumState: StateFlow<MainViewState> = premiumFlow

    var selectedPosition = 0
        private set
    /**
     * Set by checkFaces when no photo yields a face. It is never reset to false inside this class.
     */
    var noFacesFound = false // Whether the face check found no faces in the photos
        private set
    /**
     * Becomes true only after a successful detection. An error result leaves it false, so a later
     * checkFaces call runs the check again.
     */
    private var facesChecked = false // Whether the face check has already completed

    var currentTab = MainTab.ENCOUNTERS  // default on launch
        private set  // only ViewModel can change it

    /**
     * A one-shot flag. dismissBanner or markPendingRefresh raise it, and consumePendingRefresh
     * reports it once and then clears it.
     */
    private var pendingRefresh = false

    /**
     * Each call launches coroutines and returns at once. verifyProfiles and the observers both
     * write to premiumFlow through update, so their changes do not overwrite each other.
     */
    init {
        verifyProfiles()
        updateNewLikes()
        startStateObservers()
    }

    // ---------------------------------------------------------------------
    // State observers
    // ---------------------------------------------------------------------

    private fun startStateObservers() {
        // Keeps premiumFlow in step with the persisted flag, including the writes that
        // updatePricingMetadata and checkPremiumStatus make to the provider.
        viewModelScope.launch {
            premiumProvider.getPricingMetadataSentFlow().collectLatest { sent ->
                premiumFlow.update { it.copy(pricingMetadataSent = sent) }
            }
        }

        viewModelScope.launch {
            premiumProvider.getDynamicPricingCheckedFlow().collectLatest { checked ->
                premiumFlow.update { it.copy(pricingMetadataChecked = checked) }
            }
        }

        // Re-runs whenever the state changes. updatePricingMetadata sets pricingMetadataSent to true
        // before doing anything else. The next emission then fails the check below, so the same
        // metadata is not sent again.
        viewModelScope.launch {
            premiumState.collectLatest { state ->
                val pricingMetadata = state.pricingMetadata
                // Example: metadata built by verifyProfiles, with sent=false and checked=true,
                // leads to a send. If any of the three conditions fails, the emission is ignored.
                if (pricingMetadata != null && !state.pricingMetadataSent && state.pricingMetadataChecked) {
                    updatePricingMetadata(pricingMetadata)
                }
            }
        }
    }

    // ---------------------------------------------------------------------
    // Banner / tabs / selection
    // ---------------------------------------------------------------------

    fun setTab(tab: MainTab) {
        currentTab = tab
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setNoFacesFound(value: Boolean) { noFacesFound = value }

    /**
     * Premium is checked only when this is called. A banner that is already set stays in
     * bannerState if the user becomes premium later.
     */
    fun setBanner(bannerInfo: BannerInfo) {
        // Hide banners if user is premium
        if (prefs.isPremium()) {
            bannerState.value = BannerInfo(placement = BannerPlacement.None)
            return
        }
        bannerState.value = bannerInfo
    }

    fun clearNewLikes() {
        newLikesFlow.value = null
    }

    fun dismissBanner() {
        markPendingRefresh()
        // Raises the refresh flag before the banner is cleared, so the next consumePendingRefresh
        // returns true.
        setBanner(BannerInfo(placement = BannerPlacement.None, trigger = AnalyticsEvent.AdShow.AdTrigger.Undefined))
    }

    fun markPendingRefresh() {
        pendingRefresh = true
    }

    /**
     * Example: after markPendingRefresh, the first call returns true and the second returns false
     * until the flag is raised again.
     */
    fun consumePendingRefresh(): Boolean {
        if (pendingRefresh) {
            pendingRefresh = false
            return true
        }
        return false
    }

    // ---------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------

    fun refreshMyProfile() {
        myProfileFlow.refresh()
    }

    /**
     * Sends one request per product of each purchase. A purchase with two products starts two
     * separate sendPremiumPurchase coroutines.
     */
    fun onPurchasesResult(purchasesResult: PurchasesResult) {
        val purchases =
            purchasesResult.purchasesList
        purchases.forEach { purchase ->
            purchase.products.forEach {
                val sendPremiumSendEntity = SendPremiumSendEntity(purchase.packageName, it, purchase.purchaseToken)
                sendPremiumPurchase(sendPremiumSendEntity)
            }
        }
    }

    /**
     * Only the two listed response types change the stored discount. Each computes a percent from
     * an offer price against the matching base plan.
     */
    fun onProductResponse(productResponse: ProductDetailsSource) {
        when (productResponse) {
            is ProductResponseSuccess -> prefs.setDiscount(
                productResponse.planSpecialOffer.computeDiscountPercent(productResponse.planOriginal)
            )

            is ProductDetailsModel -> {
                val offerDetails = productResponse.offerMonth
                // A null offer leaves the stored discount unchanged. So does any other
                // response type, through the else branch.
                if (offerDetails != null) {
                    prefs.setDiscount(offerDetails.computeDiscountPercent(productResponse.planMonth))
                }
            }

            else -> {}
        }
    }

    /**
     * Reacts only to successful feature results. Errors and empty results leave both the
     * notification and the pricing metadata untouched.
     */
    private fun verifyProfiles() {
        viewModelScope.launch {
            produceActions { myProfileRepository.getFeatures() }.consumeEach { result ->
                if (result is ApiResult.SuccessResult) {
                    val myProfile = result.responseData
                    if (remoteConfig.isCalneLinRequired) {
                        // Null verifications also count as not approved, so a ProfileLoading event
                        // is sent whenever the remote flag requires it.
                        if (myProfile.verifications?.korea != CalneLinStatus.APPROVED) {
                            inAppNotificationHandler.sendEvent(ProfileEvent.ProfileLoading)
                        }
                    }
                    val country = myProfile.location.country
                    // Without a country, no pricing metadata is built, so the state observer never
                    // sends any.
                    if (country != null) {
                        val pricingRequest = PricingMetadata(
                            userId = myProfile.id,
                            deviceManufacturer = properties.manufacturer,
                            deviceModel = properties.deviceModel,
                            osVersion = properties.osVersion,
                            deviceFamily = properties.brand,
                            locale = properties.locale,
                            appVersion = properties.appVersionCode,
                            country = country,
                            state = myProfile.location.state,
                        )
                        // Storing the metadata triggers the state observer, which sends it once
                        // the checked flag is true and the sent flag is false.
                        premiumFlow.update {
                            it.copy(pricingMetadata = pricingRequest)
                        }
                    }
                }
            }
        }
    }

    private fun updateNewLikes() {
        // Both the remote flag and a new-likes shown-at time that falls outside today are needed.
        // This method does not update the shown-at time itself.
        if (remoteConfig.isWlmLaunchDialogEnabled && !prefs.getNewLikesShownAt().isToday()) {
            viewModelScope.launch {
                produceActions { whoLikesMeRepository.getSwipeHistory() }.consumeEach { result ->
                    if (result is ApiResult.SuccessResult) {
                        val likeProfile = result.responseData
                        // Waits for the count to arrive (the like may answer first); a missing count
                        // arrives as 0 and no new-likes state is posted.
                        val newLikes = myProfileUpdates.asFlow().first()
                        // Example: a count of 3 with a non-null profile posts a NewLikes value. A
                        // count of 0 or a null profile posts nothing.
                        if (newLikes > 0 && likeProfile != null) {
                            val newPremium =
                                createNewLikes(newLikes, likeProfile, prefs.isPremium())
                            newLikesFlow.value = newPremium
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the backend for its registered devices and checks whether this deviceId is among them.
     * Empty and error results change nothing.
     */
    private fun checkFcmToken(deviceId: String) {
        viewModelScope.launch {
            produceActions { firebaseAuthRepository.fetchNotifications() }
                .consumeEach { result ->
                    when (result) {
                        is ApiResult.EmptyResult -> {}
                        is ApiResult.SuccessResult -> {
                            if (result.responseData.isSuccessful) {
                                result.responseData.body()?.let { tokenResponse ->
                                    val tokenExists =
                                        tokenResponse.registeredDevices.find { it.deviceId == deviceId }
                                    // The stored token is unknown to the backend, so drop it
                                    if (tokenExists == null) {
                                        // The Firebase token is deleted on the disk IO executor.
                                        // The stored preference is cleared right away, without
                                        // waiting for the deletion to finish.
                                        executors.diskIO.execute {
                                            FirebaseMessaging.getInstance().deleteToken()
                                        }
                                        // With the preference cleared, the next registerDevice
                                        // call takes the fetch path and registers a fresh token.
                                        prefs.setFcmToken(null)
                                    }
                                }
                            }
                        }
                        is ApiResult.ErrorResult -> {}
                    }
                }
        }
    }

    private fun fetchFcmToken(deviceId: String) {
        // The listener runs when the token task completes, whether it succeeded or failed;
        // onFcmTokenFetched tells the two apart.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            onFcmTokenFetched(deviceId, it)
        }
    }

    private fun onFcmTokenFetched(deviceId: String, task: Task<String>) {
        // On failure nothing is stored or sent, so the preference stays null and a later
        // registerDevice call tries again.
        if (!task.isSuccessful) {
            Logger.e("getInstanceId failed", task.exception)
            return
        }

        val token = task.result
        prefs.setFcmToken(token)
        // The token is stored before it is sent, so a failed registration still leaves a stored
        // token for checkFcmToken to verify later.
        sendFcmToken(deviceId, token!!)
    }

    /**
     * An unsuccessful HTTP response and an ErrorResult produce the same log line. An EmptyResult
     * logs nothing.
     */
    private fun sendFcmToken(deviceId: String, token: String) {
        viewModelScope.launch {
            produceActions { firebaseAuthRepository.registerToken(NotificationToken(deviceId, token)) }
                .consumeEach { result ->
                    if (result is ApiResult.SuccessResult) {
                        if (result.responseData.isSuccessful) {
                            Logger.d("FCM token sent")
                        } else {
                            Logger.e("Send FCM token failed")
                        }
                    }
                    if (result is ApiResult.ErrorResult) {
                        Logger.e("Send FCM token failed")
                    }
                }
        }
    }

    /**
     * Passes the prediction to myProfileRepository.uploadAvatar. Only a failure is reported,
     * through the remote logger; success is silent.
     */
    private fun storePricing(pricingData: Prediction) {
        viewModelScope.launch {
            produceActions { myProfileRepository.uploadAvatar(pricingData) }
                .consumeEach { result ->
                    if (result is ApiResult.ErrorResult) {
                        remoteLogger.log("[Pricing] Update Assetario metadata failed: ${result.error}")
                    }
                }
        }
    }

    private fun updatePricingMetadata(pricingRequest: PricingMetadata) {
        // Marking the metadata as sent before the request means the next state emission fails the
        // observer's check while the request is in flight.
        premiumFlow.update {
            it.copy(pricingMetadataSent = true)
        }
        // When pricing is disabled in remote config, no request is sent, but pricingMetadataSent stays
        // true in the state.
        if (remoteConfig.dynamicPricingConfig.isDynamicPricingEnabled()) {
            viewModelScope.launch {
                produceActions { pricingRepository.fetchPrediction(pricingRequest) }
                    .consumeEach { result ->
                        if (result is ApiResult.ErrorResult) {
                            // Setting the flag back to false produces a state with the metadata
                            // present, checked and unsent, so the observer calls this method
                            // again.
                            premiumFlow.update {
                                it.copy(pricingMetadataSent = false)
                            }
                            remoteLogger.log("[Pricing] Assetario metadata failed: ${result.error}")
                        }
                        if (result is ApiResult.SuccessResult) {
                            val data = result.responseData
                            // Persists the choice in the provider, whose flow feeds
                            // pricingMetadataSent back into premiumFlow through its observer.
                            premiumProvider.pricingMetadataSent = true
                            storePricing(data)

                            // The predicted plan's price becomes the pricing group only when a
                            // plan is present. The AB test group is stored on every success.
                            val plan = data.predictedValue
                            if (plan != null) {
                                premiumProvider.pricingGroup = plan.price
                            }
                            premiumProvider.abTestGroup = data.abTestGroup.value
                        }
                    }
            }
        }
    }

    /**
     * On a successful response with a body, the premium flag in prefs takes the value the server
     * returned. Every other outcome only logs.
     */
    private fun sendPremiumPurchase(entity: SendPremiumSendEntity) {
        viewModelScope.launch {
            produceActions { premiumRepository.sendPremium(entity) }
                .consumeEach { result ->
                    if (result is ApiResult.SuccessResult) {
                        if (result.responseData.isSuccessful) {
                            Logger.d("Premium purchase sent to API")
                            result.responseData.body()?.let { sendPremiumEntity ->
                                prefs.setPremium(sendPremiumEntity.isPremium)
                            }
                        } else {
                            Logger.e("Failed to send premium")
                        }
                    }
                    if (result is ApiResult.ErrorResult) {
                        Logger.e("Failed to send premium")
                    }
                }
        }
    }

    /**
     * any stops at the first photo with a face. Each string is parsed as a Uri, and a photo whose
     * bitmap cannot be loaded counts as having no face.
     */
    private fun detectFacesAsync(photos: List<String>) = viewModelScope.async {
        photos.any { photo ->
            val bitmap = imageProvider.fetchBitmap(Uri.parse(photo), null, false) as Bitmap?
            bitmap != null && faceDetector.hasFace(bitmap)
        }
    }

    /**
     * Skips the check once a successful check has completed, or when isEligible rejects the
     * current prefs and remote config.
     */
    fun checkFaces(photos: List<String>) {
        if (facesChecked || !isEligible(
                prefs,
                remoteConfig
            )
        ) {
            return
        }
        viewModelScope.launch {
            produceActions { detectFacesAsync(photos).await() }
                .consumeEach { result ->
                    if (result is ApiResult.SuccessResult) {
                        // Marked as checked only on success. An error is logged and leaves both
                        // facesChecked and noFacesFound unchanged.
                        facesChecked = true
                        if (result.responseData) {
                            Logger.d("Found at least one face")
                        } else {
                            Logger.d("No faces found")
                            setNoFacesFound(true)
                        }
                    }
                    if (result is ApiResult.ErrorResult) {
                        Logger.e("Faces check failed: ${result.error}")
                    }
                }
        }
    }

    /**
     * Passes the device id to myProfileRepository.verifyPassword and only logs the outcome;
     * nothing is stored.
     */
    fun sendDeviceMetadata(deviceId: String) {
        viewModelScope.launch {
            produceActions { myProfileRepository.verifyPassword(deviceId) }
                .consumeEach { result ->
                    if (result is ApiResult.SuccessResult) {
                        Logger.d("Metadata sent")
                    }
                    if (result is ApiResult.ErrorResult) {
                        Logger.e("Send metadata failed")
                    }
                }
        }
    }

    fun registerDevice(deviceId: String) {
        // Verify a stored FCM token, otherwise fetch a new one
        if (prefs.getFcmToken() != null) {
            // A stored token is checked against the backend's device list and dropped if this
            // device is not registered there.
            checkFcmToken(deviceId)
        } else {
            fetchFcmToken(deviceId)
        }
    }

    /**
     * Refreshes premium status from the server and stores it. It is also the only place that marks
     * dynamic pricing as checked.
     */
    fun checkPremiumStatus() {
        viewModelScope.launch {
            produceActions { premiumRepository.fetchPremium() }
                .consumeEach { result ->
                    if (result is ApiResult.SuccessResult) {
                        val resultData = result.responseData
                        if (resultData.isSuccessful) {
                            val premiumEntity = resultData.body()
                            if (premiumEntity != null) {
                                Logger.d("GOT PREMIUM! is premium: ${premiumEntity.isPremium}")
                                prefs.setPremium(premiumEntity.isPremium)
                                prefs.setPremiumExpiration(premiumEntity.expirationDate.time)
                                // Posted after prefs are updated, so observers that read prefs
                                // when the event arrives already see the new premium values.
                                events.postEvent(PremiumState.PremiumLoaded(premiumEntity.isPremium, premiumEntity.state))

                                // A null pricing group leaves the previously stored value in place.
                                premiumEntity.pricingGroup?.let { group ->
                                    premiumProvider.pricingGroup = group
                                }

                                // Runs only the first time dynamic pricing is checked. The metadata
                                // is marked unsent (so it is sent) only when the server gave no group.
                                if (!premiumProvider.dynamicPricingChecked) {
                                    premiumProvider.dynamicPricingChecked = true
                                    if (premiumEntity.pricingGroup == null) {
                                        // Example: on the first check, a null group sets
                                        // checked=true and sent=false. The provider flows copy
                                        // both into premiumFlow, and the observer sends the
                                        // metadata if verifyProfiles has built it. Later calls
                                        // skip this block.
                                        premiumProvider.pricingMetadataSent = false
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }
}
