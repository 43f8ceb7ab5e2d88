/*
 * Hosts the app's tabbed home screen: it sends signed-out users to the welcome flow, then wires up
 * billing, analytics, update checks and the bottom tab bar. Tab changes from the bar, the deeplink
 * handler, dialogs and the back button all go through selectTab, which swaps fragments by tag and
 * stores the chosen tab in the view model. The view model's LiveData and flows drive the tab
 * badges, the new-likes dialog, the sliding in-app banner and redirects that can close this
 * activity. The companion builds the intents whose extras onCreate and handleIntentExtras read
 * back.
 */
package com.mirelix.lavendr.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsProperty
import app.analytics.events.EventTracker
import app.ui.ClientInfo
import ads.BannerAdListener
import app.ui.base.LockableActivity
import billing.trial.BillingManager
import billing.trial.ProductDetailsSource
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirelix.lavendr.BR
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.NewLikes
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus
import com.mirelix.lavendr.model.entity.profile.MyProfile
import conversations.ConversationListFragment
import swiping.SwipingFragment
import app.talrovan.TalroVanFragment
import app.feed.FeedFragment
import app.likes.LikesFragment2
import app.likes.LikeSource
import app.notifications.ProfileEvent
import com.mirelix.lavendr.ui.verification.korea.KoreaIdentityVerificationActivity
import java.util.Date
import com.mirelix.lavendr.ui.myprofile.consent.DataConsentActivity
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import com.mirelix.lavendr.ui.premium.discount.SpecialOfferPremiumActivity
import com.mirelix.lavendr.ui.premium.trial.SpecialOfferTrialActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.verification.RequiredVerificationActivity
import consent.ConsentManager
import app.databinding.TabbedContentBinding
import app.deeplink.DeeplinkHandler
import app.deeplink.InactivityNotificationScheduler
import app.deeplink.SpecialOfferManager
import app.ext.checkGooglePlayServices
import app.ext.getAndroidId
import app.ext.newBillingClient
import app.ext.observeWith
import app.ext.showDialogFragment
import app.choice.state.SwipeDismissTouchListener
import kotlinx.coroutines.launch
import logging.Logger
import logging.RemoteLogger
import app.viewmodel.PremiumState
import app.viewmodel.PremiumViewModel
import ads2.AppLovinInitializer
import app.model2.MainTab
import app.model2.PreferenceLookup
import app.model2.RoleLookup
import app.model2.RoleType
import app.options.MyProfileFragment
import app.notifications.InAppNotification
import app.notifications.isNotificationsEnabled
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.lorlezo.InAppNotificationHandler
import app.prefs.UserPreferences
import app.presence.PresenceCollector
import app.remoteconfig.AppRemoteConfig
import api.result.ResourceStatus
import swiping.NewLikesDialogFragment
import app.update.UpdateState
import app.update.UpdateAction
import app.update.Versions

class MainActivity : LockableActivity() {
    private val settings by inject<UserPreferences>()
    private val remoteConfig by inject<ClientInfo>()
    private val mainViewModel by viewModel<PremiumViewModel>()
    private val specialOfferManager by inject<SpecialOfferManager>()
    private val logger by inject<RemoteLogger>()
    private val pushNotificationHandler by inject<EventTracker>()
    private val tracker by inject<PresenceCollector> { parametersOf(this) }
    private val tabNavigator by inject<DeeplinkHandler> { parametersOf(this) }
    private val profileSettings by inject<AppRemoteConfig>()
    private val sessionInitializer by inject<InactivityNotificationScheduler>()
    private val chatStore by inject<BannerAdListener> { parametersOf(this) }
    private val inAppUpdater by inject<ConsentManager>()
    private val subscriptionRepository by inject<InAppNotificationHandler>()
    /**
     * The billing manager gets this lifecycle, a new billing client and a callback; when that
     * callback reports true, observeSubscription queries existing purchases.
     */
    private val purchaseManager by inject<BillingManager> {
        parametersOf(
            lifecycle,
            newBillingClient(this, BillingClientConfigurer),
            { isActive: Boolean -> observeSubscription(isActive) }
        )
    }
    /**
     * Inflated in onCreate only after the access-token check passes, so every observer and tab
     * helper that uses it must start after that point.
     */
    private lateinit var binding: TabbedContentBinding
    /**
     * Holds the fragment last given to showTabFragment; its tag is compared with the requested tab
     * to skip a redundant replace.
     */
    private var currentFragment: Fragment? = null
    /**
     * Makes sure the data-consent check runs on the first successful profile load only, once per
     * activity instance.
     */
    private var profileLoaded = false

    /**
     * Kept as one shared instance so that removeCallbacks can cancel a pending auto-hide before a
     * new banner is shown or while it is being touched.
     */
    private val slideOutRunnable = Runnable {
        animateSlideOut(binding.notificationBinding.root)
    }

    /**
     * Worked out once when the activity is constructed; it takes slot 3 of the tab bar, so only
     * one of HOT_SHOTS and NOTIFICATIONS ever appears there.
     */
    private val defaultTab: MainTab =
        if (profileSettings.isTalroVanEnabled) MainTab.HOT_SHOTS else MainTab.NOTIFICATIONS

    /**
     * Order matches the tab bar positions, because setupTabs adds one tab per entry in this order;
     * tabs[position] and indexOf convert between the two.
     */
    private val tabs: List<MainTab> = listOf(
        MainTab.PROFILE,
        MainTab.PREMIUM_ACTIVE,
        MainTab.ENCOUNTERS,
        defaultTab,
        MainTab.CONVERSATIONS
    )

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the Activity Result API requires; only a non-OK result is logged.
     */
    private val updateLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                logger.logError("In app update failed or was canceled.")
            }
        }

    /**
     * Built lazily on first use, from the remote-config thresholds and the launcher above;
     * onCreate adds it as a lifecycle observer before any collector reads its result or inProgress
     * flows.
     */
    private val resultController by inject<UpdateAction> {
        parametersOf(
            Versions(
                currentVersion = remoteConfig.getEventCount().toLong(),
                updateRecommended = profileSettings.updateRecommended,
                updateOnboardingRequired = profileSettings.updateOnboardingRequired,
                updateInAppRequired = profileSettings.updateInAppRequired,
                latestSupportedVersion = profileSettings.latestSupportedVersion,
                daysForRecommendedUpdate = profileSettings.daysForRecommendedUpdate
            ),
            updateLauncher
        )
    }

    /**
     * Starts the consent manager's gathering flow with this activity; the callback only logs a
     * debug line.
     */
    private fun checkInAppUpdate() {
        inAppUpdater.gatherConsent(this) { Logger.debug("Consent has been gathered.") }
    }

    /**
     * Opens the consent screen only when consent has not been given and the profile's role key
     * maps to a role other than NONE.
     */
    private fun showDataConsentIfNeeded(profile: MyProfile) {
        if (!profile.settings.dataConsent && RoleLookup.fromKey(profile.personal.role) != RoleType.NONE) {
            startActivity(DataConsentActivity.createIntent(this))
        }
    }

    /**
     * Asks for a premium status refresh when the stored flag says premium but the stored expiry is
     * unset (-1) or already in the past, for example an expiry of 1000 ms against the current
     * clock.
     */
    private fun maybeShowPromo() {
        val a01 = settings.getPremiumExpiration2()
        if (settings.isPremium2() && (a01 == -1L || a01 < Date().time)) {
            mainViewModel.checkPremiumStatus()
        }
    }

    /**
     * Moves the view up by its own bottom coordinate, which takes it fully above its parent's top,
     * using the animator's default duration.
     */
    private fun animateSlideOut(view: View) {
        ObjectAnimator.ofFloat(view, "translationY", (view.bottom * -1).toFloat()).run {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Hides the view only after the slide finishes, so it stays visible while it
                    // moves.
                    view.visibility = View.GONE
                }
            })
            start()
        }
    }

    /**
     * Reads the launch intent's flags; a notification tap is tracked with its copy type, which may
     * be null.
     */
    private fun handleIntentExtras() {
        if (intent.getBooleanExtra("finish_app", false)) {
            finish()
        }
        intent.getStringExtra("notification_type")?.let { notificationType ->
            pushNotificationHandler.track(
                AnalyticsEvent.NotifTap(
                    notificationType,
                    intent.getStringExtra("notification_copy_type")
                )
            )
        }
    }

    /**
     * Routes tab requests from the deeplink handler into the same selectTab path the tab bar uses.
     */
    private fun observeTabChanges() {
        tabNavigator.setOnTabSelected { selectTab(it) }
    }

    private fun handleSubscriptionState(state: billing.trial.PremiumState) {
        // While a trial expiry time is set and still in the future, no subscription-state screen
        // is shown.
        if (settings.getPremiumTrialExpiration2() > 0 && settings.getPremiumTrialExpiration2() > Date().time) {
            return
        }
        // Only HOLD and GRACE_PERIOD open the subscription-state screen; every other state is
        // ignored.
        when (state) {
            billing.trial.PremiumState.HOLD,
            billing.trial.PremiumState.GRACE_PERIOD ->
                startActivity(
                    SubscriptionStateActivity.createIntent(
                        this@MainActivity, state
                    )
                )

            else -> {}
        }
    }

    private fun setupPushHandler() {
        AppLovinInitializer.initialize(this) { Logger.debug("Applovin initialized") }
    }

    private fun connectBilling() {
        purchaseManager.startConnection()
    }

    /**
     * Skipped for premium users; asks for the special-offer SKU unless the introductory discount
     * flag is on, in which case productId is null. Only a successful result of type
     * ProductDetailsSource reaches the view model.
     */
    private fun checkPendingPurchase() {
        if (settings.isPremium2()) return
        purchaseManager.fetchProductDetails(
            productId = if (!profileSettings.isDiscountIntroductory)
                profileSettings.specialOfferSku else null
        ) { product, success ->
            if (success && product is ProductDetailsSource) {
                mainViewModel.onProductResponse(product)
            }
        }
    }

    /**
     * Collects every view-model and handler stream that this screen reacts to; it reads binding,
     * so onCreate calls it only after inflation.
     */
    private fun observeViewModel() {
        observeWith(mainViewModel.events) { event ->
            when (event) {
                is PremiumState.PremiumLoaded -> {
                    if (!event.premium) checkPendingPurchase()
                    handleSubscriptionState(event.state)
                }
                is PremiumState.RefreshMyProfile -> mainViewModel.refreshMyProfile()
            }
        }

        observeWith(mainViewModel.myProfileLive) { response ->
            response.data?.let { myProfile ->
                if (response.status != ResourceStatus.SUCCESS) return@observeWith
                // A required photo verification opens the verification screen with the mapped
                // rejection reason and closes this activity.
                if (myProfile.verifications?.photo == PhotoVerificationStatus.REQUIRED) {
                    startActivity(
                        RequiredVerificationActivity.createIntent(
                            this,
                            PreferenceLookup.fromKey(myProfile.verifications!!.rejectReason)
                        )
                    )
                    finish()
                }
                if (!profileLoaded) {
                    profileLoaded = true
                    showDataConsentIfNeeded(myProfile)
                }
                // Sends only the non-null large URLs of the profile photos for the face check.
                mainViewModel.checkFaces(myProfile.photos.profilePhotos.mapNotNull { it.large })
            }
        }

        // The feed count badges PROFILE when the TalroVan flag is on and NOTIFICATIONS otherwise;
        // NOTIFICATIONS exists in the bar only while that flag is off.
        observeWith(mainViewModel.feedItems) { items ->
            updateTabBadge(if (profileSettings.isTalroVanEnabled) MainTab.PROFILE else MainTab.NOTIFICATIONS, items)
        }

        observeWith(mainViewModel.conversationItems) { items ->
            updateTabBadge(MainTab.CONVERSATIONS, items)
        }

        observeWith(mainViewModel.myProfileUpdates) { items ->
            updateTabBadge(MainTab.PREMIUM_ACTIVE, items)
        }


        // Collected only while resumed, so the dialog is never shown to a paused screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mainViewModel.newLikesPublicProfile.collect { newLikes ->
                    newLikes?.let {
                        showNewLikes(it)
                        settings.setNewLikesShownAt(Date())
                        // Recording the time and then clearing the value keeps the same likes from
                        // opening the dialog twice.
                        mainViewModel.clearNewLikes()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each update decision is handled while the activity is at least started.
                resultController.result.collect { handleResultState(it) }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A true value shows the update snackbar; a false value does nothing and does not
                // dismiss one already shown.
                resultController.inProgress.collect { show ->
                    if (show) showRetrySnackbar()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Banner placements are drawn inside the content container by the injected ad
                // listener.
                mainViewModel.bannerState.collect { event ->
                    chatStore.showBanner(binding.contentContainer, event.placement, event.trigger)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscriptionRepository.messages.collect { notification -> showChatNotification(notification) }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // ProfileLoading replaces this screen with the Korean identity verification
                // screen; ProfileReset dismisses the banner; all other events are ignored.
                subscriptionRepository.events.collect { event ->
                    when (event) {
                        ProfileEvent.ProfileLoading -> {
                            startActivity(KoreaIdentityVerificationActivity.createIntent(this@MainActivity))
                            finish()
                        }

                        ProfileEvent.ProfileReset -> mainViewModel.dismissBanner()

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Called by the billing manager; nothing is queried when isActive is false, and results are
     * passed to the view model.
     */
    private fun observeSubscription(isActive: Boolean) {
        if (isActive) {
            lifecycleScope.launch {
                purchaseManager.queryPurchases { purchases -> mainViewModel.onPurchasesResult(purchases) }
            }
        }
    }

    /**
     * The Crashlytics user id is set only when isDebug is true, and the analytics user id only
     * when the stored id is positive; the notifications-enabled property is always sent.
     */
    private fun setupCrashReporting() {
        if (remoteConfig.isDebug()) {
            FirebaseCrashlytics.getInstance().setUserId(settings.getUserId2().toString())
        }
        if (settings.getUserId2() > 0) {
            pushNotificationHandler.setUserId(settings.getUserId2().toString())
        }
        pushNotificationHandler.setUserProperty(
            AnalyticsProperty.Detail(isNotificationsEnabled())
        )
    }

    /**
     * Does nothing when the current fragment already carries this tab's tag; otherwise it reuses a
     * fragment found under that tag or builds one with the factory.
     */
    private fun showTabFragment(tab: MainTab, factory: () -> Fragment) {
        if (currentFragment?.tag != tab.toString()) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = supportFragmentManager.findFragmentByTag(tab.toString()) ?: factory()
                replace(
                    R.id.fragment_container,
                    fragment,
                    tab.toString()
                )
                // currentFragment is set before commit, and commit runs asynchronously, so the
                // field can point at a fragment that is not yet attached.
                currentFragment = fragment
                commit()
            }
        }
    }

    /**
     * Updates the badge dot and the count text of the tab at this tab's index in tabs. A tab that
     * is not in the list gives index -1, for which getTabAt returns null, so nothing changes.
     */
    private fun updateTabBadge(tab: MainTab, count: Int) {
        val tabIndex = tabs.indexOf(tab)
        binding.tabLayout.getTabAt(tabIndex)?.run {
            // A count of 0 or less makes the badge INVISIBLE, which keeps its space in the layout.
            customView?.findViewById<View>(R.id.tab_badge)?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
            customView?.findViewById<TextView>(R.id.tab_badge_count)?.text = count.toString()
        }
    }
    /**
     * Copies the view model's current counts into the badges, using 0 when a LiveData has no value
     * yet.
     */
    private fun refreshTabBadges() {
        tabs.forEach { tab ->
            when (tab) {
                MainTab.PROFILE -> updateTabBadge(tab, mainViewModel.feedItems.value ?: 0)
                MainTab.CONVERSATIONS -> updateTabBadge(tab, mainViewModel.conversationItems.value ?: 0)
                MainTab.PREMIUM_ACTIVE, MainTab.MY_SWIPES -> updateTabBadge(tab, mainViewModel.myProfileUpdates.value ?: 0)
                else -> {}
            }
        }
    }
    /**
     * Adds one tab per entry, fills the badges, attaches the listener and then selects the view
     * model's current tab.
     */
    private fun setupTabs() {
        tabs.forEach { tab ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().apply {
                setCustomView(tab.layoutResId)
            })
        }

        refreshTabBadges()

        // The listener is added after the tabs are created, so adding the tabs does not trigger
        // selectTab.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting a tab routes through selectTab. Selected and reselected tabs show
                // iconResId, and unselected tabs show selectedIconResId.
                tabs[tab.position].let {
                    selectTab(it)
                    tab.customView?.findViewById<ImageView>(R.id.tab_icon)?.setImageResource(it.iconResId)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<ImageView>(R.id.tab_icon)?.setImageResource(tabs[tab.position].selectedIconResId)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<ImageView>(R.id.tab_icon)?.setImageResource(tabs[tab.position].iconResId)
            }
        })

        // Because the listener is already attached, this can run selectTab for the stored tab.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(tabs.indexOf(mainViewModel.currentTab)))
    }

    /**
     * Puts the notification into the view model and slides the banner in. A touch cancels the
     * auto-hide timer and releasing it starts the timer again; a swipe runs the notification's
     * onSwipedAway.
     */
    private fun showChatNotification(profileState: InAppNotification) {
        mainViewModel.profileState.value = profileState
        binding.notificationBinding.root.apply {
            setOnTouchListener(
                SwipeDismissTouchListener(
                    this,
                    { removeCallbacks(this@MainActivity.slideOutRunnable) },
                    { postDelayed(this@MainActivity.slideOutRunnable, remoteConfig.getSessionStart()) },
                    profileState.onSwipedAway
                )
            )
            // The swipe listener hands a tap on as a click: it opens what the banner tells of
            setOnClickListener { profileState.onClickAction(it.context) }
            // Cancels any hide still pending from an earlier banner, so the new banner is not
            // removed early.
            removeCallbacks(this@MainActivity.slideOutRunnable)
            slideInView(this)
            // getSessionStart() is used as the postDelayed delay, in milliseconds, before the
            // banner slides out by itself.
            postDelayed(this@MainActivity.slideOutRunnable, remoteConfig.getSessionStart())
        }
    }

    /**
     * Confirming the dialog opens the likes tab, and also the premium screen for users who are not
     * premium.
     */
    private fun showNewLikes(likes: NewLikes) {
        val dialog = NewLikesDialogFragment.newInstance(likes)
        dialog.onConfirm = {
            selectTab(MainTab.PREMIUM_ACTIVE)
            if (!settings.isPremium2())
                startActivity(
                    PremiumActivity.newIntent(
                        this@MainActivity,
                        PremiumActivity.OpenedFrom.NEW_LIKES_DIALOG,
                        profileSettings
                    )
                )
        }
        showDialogFragment(dialog, "new_likes")
    }

    private fun slideInView(view: View) {
        // Starts one banner height above its final position and springs down to 0 over 400 ms,
        // overshooting a little.
        view.translationY = (resources.getDimensionPixelSize(R.dimen.chat_notification_height) * -1).toFloat()
        view.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(view, "translationY", 0f).run {
            duration = 400L
            interpolator = OvershootInterpolator()
            start()
        }
    }

    /**
     * The snackbar stays up until dismissed; its action starts update monitoring and then closes
     * this activity.
     */
    private fun showRetrySnackbar() {
        val snackBar = Snackbar.make(
            binding.root,
            getString(R.string.update_snackbar_message),
            Snackbar.LENGTH_INDEFINITE
        )
        snackBar.setAction(getString(R.string.update_snackbar_action)) {
            resultController.startUpdateMonitoring()
            finish()
        }
        snackBar.show()
    }

    /**
     * Required updates (onboarding or in-app) start the update and close this activity; a
     * recommended update starts it without closing anything.
     */
    private fun handleResultState(resultState: UpdateState) {
        when(resultState) {
            is UpdateState.OnboardingUpdateRequired,
            is UpdateState.InAppUpdateRequired -> {
                resultController.startUpdate()
                finish()
            }
            UpdateState.NoUpdate -> {}
            is UpdateState.UpdateRecommended -> resultController.startUpdate()
        }
    }

    /**
     * Sends the Android ID as device metadata; onCreate also registers the device with the same
     * ID.
     */
    private fun initPreferences() {
        mainViewModel.sendDeviceMetadata(getAndroidId())
    }

    /**
     * A null tab does nothing. MY_SWIPES opens the likes fragment in History mode under the
     * PREMIUM_ACTIVE tag, and is stored and shown in the bar as PREMIUM_ACTIVE.
     */
    fun selectTab(tab: MainTab?) {
        if (tab == null) return
        when (tab) {
            MainTab.CONVERSATIONS -> showTabFragment(tab) { ConversationListFragment.newInstance() }
            MainTab.PROFILE -> showTabFragment(tab) { MyProfileFragment.newInstance() }
            // Both tabs share the fragment stored under the PREMIUM_ACTIVE tag
            MainTab.PREMIUM_ACTIVE,
            MainTab.MY_SWIPES -> showTabFragment(MainTab.PREMIUM_ACTIVE) {
                // Only MY_SWIPES maps to History; every other tab falls back to WhoLikesMe.
                LikesFragment2.newInstance(if (tab == MainTab.MY_SWIPES) LikeSource.History else LikeSource.WhoLikesMe)
            }
            MainTab.ENCOUNTERS -> showTabFragment(tab) { SwipingFragment() }
            MainTab.HOT_SHOTS -> showTabFragment(tab) { TalroVanFragment() }
            MainTab.NOTIFICATIONS -> showTabFragment(tab) { FeedFragment.create() }
            else -> {}
        }
        // The bar has no MY_SWIPES entry, so the stored tab is mapped to PREMIUM_ACTIVE so that
        // indexOf below can find it.
        mainViewModel.setTab(if (tab == MainTab.MY_SWIPES) MainTab.PREMIUM_ACTIVE else tab)
        // If this selects a different bar tab, the listener calls selectTab again; that second
        // call does not swap the fragment, because its tag already matches.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(tabs.indexOf(mainViewModel.currentTab)))
    }

    /**
     * Results are passed on only when the current fragment is MyProfileFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val current = currentFragment as? MyProfileFragment
        current?.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Back leaves the app from the encounters tab; from any other tab it returns to encounters.
     */
    override fun onBackPressed() {
        if (mainViewModel.currentTab == MainTab.ENCOUNTERS) finish() else selectTab(MainTab.ENCOUNTERS)
    }

    /**
     * Setup order matters: the access-token check comes before any binding use, inflation before
     * observers and tabs, and setupTabs before the first selectTab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntentExtras()
        // Without a stored access token the welcome screen replaces this one, and the method
        // returns before binding is set.
        if (!settings.hasAccessToken()) {
            startActivity(WelcomeActivity.createIntent(this))
            finish()
            return
        }
        lifecycle.addObserver(resultController)
        setupCrashReporting()

        mainViewModel.registerDevice(getAndroidId())
        mainViewModel.checkPremiumStatus()

        binding = TabbedContentBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            it.lifecycleOwner = this
            it.setVariable(BR.vm, mainViewModel)
        }
        observeViewModel()
        connectBilling()
        setupTabs()
        setupPushHandler()
        initPreferences()
        // The first tab is taken from saved state, then from a serialized intent extra, then from
        // the route-name string; if all three are null, selectTab returns without doing anything.
        selectTab(
            savedInstanceState?.getSerializable("active_tab") as? MainTab
                ?: (intent.getSerializableExtra("active_tab") as? MainTab)
                ?: MainTab.fromRouteName(intent.getStringExtra("active_tab_string"))
        )

        // At most one offer screen opens: the premium offer when markOfferShown returns true,
        // otherwise the trial offer when a SKU purchase is needed.
        if (specialOfferManager.markOfferShown()) {
            startActivity(
                SpecialOfferPremiumActivity.createIntent(
                    this@MainActivity,
                    SpecialOfferPremiumActivity.OpenedFrom.ON_APP_OPEN
                )
            )
        } else if (specialOfferManager.needsSkuPurchase()) {
            startActivity(SpecialOfferTrialActivity.createIntent(this@MainActivity))
        }
        observeTabChanges()

        checkGooglePlayServices(
            onNotAvailable = { code ->
                pushNotificationHandler.track(AnalyticsEvent.DeviceNoGooglePlayServices)
                logger.logError("Play services not available, result: $code")
            }
        )

        // Presence is collected only while the activity is started, and collection restarts each
        // time it starts again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                tracker.collectPresence()
            }
        }
        sessionInitializer.scheduleInactivityNotifications()

        checkInAppUpdate()
    }

    override fun onResume() {
        super.onResume()
        maybeShowPromo()
    }


    /**
     * Saves the current tab under the same key that onCreate reads first when restoring.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("active_tab", mainViewModel.currentTab)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The finish_app extra makes handleIntentExtras finish the activity once this intent is
         * delivered.
         */
        fun createBackIntent(context: Context) =
            Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("finish_app", true)
            }
        /**
         * Builds a notification intent with no tab, carrying the notification type and optional
         * copy type.
         */
        fun createNotificationIntent(context: Context, type: String?, notificationCopyType: String? = null) =
            createTabIntent(context, null, type, notificationCopyType)

        fun createIntent(context: Context) = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        /**
         * The tab is stored as its toString() under active_tab_string, which onCreate passes to
         * MainTab.fromRouteName.
         */
        fun createTabIntent(context: Context, tabName: MainTab?, type: String? = null, notificationCopyType: String? = null) =
            createIntent(context).apply {
                tabName?.let {
                    putExtra("active_tab_string", it.toString())
                }
                // The copy type is added only when a type is present, and it may itself be null.
                type?.let {
                    putExtra("notification_type", it)
                    putExtra("notification_copy_type", notificationCopyType)
                }
            }
    }
}
