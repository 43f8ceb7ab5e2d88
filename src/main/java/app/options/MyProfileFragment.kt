/*
 * Drives the user's own profile screen. It observes two activity-scoped view models, turns their
 * values into a status string and a banner pager position, and starts other screens in response to
 * taps and events. onResume pushes premium status, remaining message count and notification state
 * from preferences into the view model, and the observers registered in setupViews react to those
 * pushes. Screens opened through resultLauncher reload the view model when they return, while the
 * verification and settings screens use request codes that onActivityResult handles.
 */
package app.options

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.binding.BindingPagerAdapter
import app.databinding.HomeScreenBinding
import app.ext.observeLiveData
import logging.Logger
import app.model2.MainTab
import app.notifications.isNotificationsEnabled
import app.notifications.showPermissionPrompt
import app.prefs.UserPreferences
import app.prefs.isNotificationPermanentlyDenied
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BindingFragment
import app.ui.registerOkResultLauncher
import app.viewmodel.BannerInfo
import app.viewmodel.PremiumViewModel as PremiumViewModel2
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import com.mirelix.lavendr.ui.myprofile.feed.FeedActivity
import com.mirelix.lavendr.ui.myprofile.settings.MySettingsActivity
import com.mirelix.lavendr.ui.premium.discount.SpecialOfferPremiumActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.verification.ProfileVerificationActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the ScreenViewModel callbacks, mapping user actions to navigation, analytics events
 * or a notification permission request.
 */
class MyProfileFragment :
    BindingFragment<HomeScreenBinding>(R.layout.x0),
    ScreenViewModel {

    private val userState: UserPreferences by inject()

    private val analytics: EventTracker by inject()

    private val featureFlags: AppRemoteConfig by inject()

    /**
     * Scoped to the activity rather than the fragment, so it outlives fragment view recreation and
     * is shared with any fragment that asks the same activity for this type.
     */
    override val viewModel by viewModel<PremiumViewModel>(
        ownerProducer = { requireActivity() }
    )

    private val contextViewModel by viewModel<PremiumViewModel2>(
        ownerProducer = { requireActivity() }
    )

    private val navigator = BindingPagerAdapter(this) {
        R.layout.a1
    }

    /**
     * Holds the formatted remaining-count text; it is filled by the remainingCountLiveData
     * observer and exposed through getUiState.
     */
    private val uiState = MutableLiveData<String>()

    override fun getNavigator() = navigator

    override fun getUiState() = uiState

    /**
     * Shared by the edit, premium and special-offer launches; its callback reloads the view
     * model's data.
     */
    private val resultLauncher = registerOkResultLauncher {
        viewModel.reload()
    }

    private fun selectPage(position: Int) {
        // Applies any pending binding changes before the page index is set, so setCurrentItem does
        // not act on stale bound state.
        binding.executePendingBindings()
        binding.bannerPager.setCurrentItem(position)
    }

    override fun setupViews() {
        // A new profile model re-publishes the remaining count from preferences, which in turn
        // fires the count observer below.
        observeLiveData(viewModel.profileModelLiveData) {
            publishCounts()
        }

        observeLiveData(viewModel.remainingCountLiveData) {
            // Premium users always get Za with the count; otherwise a positive count picks B6 with
            // the count, and zero or a negative count falls back to F6. For example, non-premium
            // with 3 left gives B6 formatted with 3, and with 0 left gives F6.
            uiState.value = when {
                userState.isPremium -> {
                    getString(R.string.Za, it)
                }
                it > 0 -> {
                    getString(R.string.B6, it)
                }
                else -> {
                    getString(R.string.F6)
                }
            }
        }

        observeLiveData(viewModel.eventChannel) {
            when (it) {
                is ProfileEvent.OpenPremium -> {
                    routeAction(it.item)
                }
                is ProfileEvent.ShowPremiumFeature -> {
                    selectPage(it.index)
                }
                ProfileEvent.Refresh -> {
                    publishPremiumStatus()
                }
                ProfileEvent.NoOp -> {}
            }
        }

        observeLiveData(viewModel.verificationRequiredLiveData) { _ ->
            Logger.tag(javaClass.simpleName)
        }

        // Only observed when the feature is enabled
        if (featureFlags.isTalroVanEnabled) {
            // With the flag off this observer is never registered, so the overlay keeps whatever
            // visibility the layout gives it.
            observeLiveData(contextViewModel.feedItems) { count ->
                binding.overlay.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only two outcomes act: a successful verification clears the failed-verification flag,
        // and a successful settings return marks the shared view model for refresh; other codes
        // and non-OK results are ignored.
        if (
            requestCode == PROFILE_VERIFICATION_REQUEST_INT &&
            resultCode == Activity.RESULT_OK
        ) {
            viewModel.photoVerificationFailedLiveData.value = false
        } else if (requestCode == REQUEST_INT && resultCode == Activity.RESULT_OK) {
            contextViewModel.markPendingRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged in onCreate so the screen view is counted once per fragment creation, not on
        // every resume.
        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.Profile)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume so preference and notification-permission changes made while away
        // are reflected; publishCounts also rebuilds the status text through its observer.
        publishPremiumStatus()
        publishCounts()
        publishAccountInfo()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The same flag gates the feed-item overlay observer in setupViews.
        binding.backgroundImage.visibility = if (featureFlags.isTalroVanEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Tells the shared view model which ad placement and trigger belong to this screen.
        contextViewModel.setBanner(
            BannerInfo(
                placement = featureFlags.bannerAdConfig.accountPlacement,
                trigger = AnalyticsEvent.AdShow.AdTrigger.Account
            )
        )
    }

    override fun dismiss() {
        // Registered on the activity's registry at call time with a fixed key, so the callback
        // unregisters it after one result; the nullable var lets the callback refer to the
        // launcher that is assigned afterwards.
        var launcher: ActivityResultLauncher<String>? = null
        launcher = requireActivity().activityResultRegistry.register(
            "request_permission",
            ActivityResultContracts.RequestPermission()
        ) { result ->
            launcher?.unregister()
            // A grant sets dialogLiveData to true; a denial shows the prompt only when the denial
            // is permanent and the fragment still has a context.
            if (result) {
                viewModel.dialogLiveData.value = true
            } else if (isNotificationPermanentlyDenied()) {
                context?.let {
                    it.showPermissionPrompt(
                        parentFragmentManager
                    )
                }
            }
        }
        launcher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun hideLoading() {
        // Returns through resultLauncher, so finishing the offer screen reloads the profile.
        resultLauncher.launch(
            SpecialOfferPremiumActivity.createIntent(
                context = requireContext(),
                openedFrom = SpecialOfferPremiumActivity.OpenedFrom.PROFILE
            )
        )
    }

    override fun onBack() {
        analytics.track(AnalyticsEvent.ProfileVerifyProfileTap)

        // Uses the request-code API so onActivityResult can clear the failed-verification flag;
        // nothing starts if the fragment is detached.
        if (activity != null) {
            startActivityForResult(
                ProfileVerificationActivity.createIntent(requireContext()),
                PROFILE_VERIFICATION_REQUEST_INT
            )
        }
    }

    override fun retry() {
        viewModel.reload()
    }

    override fun selectStep(page: Int) {
        analytics.track(AnalyticsEvent.ProfileLorleZoCtaTap)

        // Premium users, or any page other than 0, are sent to the encounters tab; if the host
        // activity is not MainActivity, nothing happens.
        if (userState.isPremium || page != 0) {
            (activity as? MainActivity)?.selectTab(MainTab.ENCOUNTERS)

            return
        }

        startActivity(
            PremiumActivity.newIntent(
                context = requireContext(),
                openedFrom = PremiumActivity.OpenedFrom.ACCOUNT_SETTINGS,
                remoteConfig = featureFlags
            )
        )
    }

    override fun showLoading() {
        analytics.track(AnalyticsEvent.ProfileAvatarTap)

        resultLauncher.launch(
            ProfileEditActivity.createIntent(
                context = requireContext(),
                section = ProfileEditActivity.ProfileEditSection.PREVIEW
            )
        )
    }

    override fun showError() {
        // The settings result comes back under REQUEST_INT and is handled in onActivityResult.
        activity?.let {
            startActivityForResult(
                MySettingsActivity.createIntent(it),
                REQUEST_INT
            )
        }
    }

    override fun showUnderage() {
        startActivity(FeedActivity.createIntent(requireContext()))
    }

    override fun showWeb() {
        resultLauncher.launch(ProfileEditActivity.createIntent(context = requireContext()))
    }

    /**
     * Non-premium users get the premium screen whatever the item; premium users go to the tab or
     * screen for that feature, and items not listed do nothing.
     */
    private fun routeAction(item: PremiumItem) {
        if (!userState.isPremium) {
            resultLauncher.launch(
                PremiumActivity.newIntent(
                    context = requireContext(),
                    openedFrom = PremiumActivity.OpenedFrom.ACCOUNT_SETTINGS,
                    remoteConfig = featureFlags
                )
            )

            return
        }

        when (item) {
            PremiumItem.LIKES -> {
                startActivity(
                    MainActivity.createTabIntent(
                        context = requireContext(),
                        tabName = MainTab.PREMIUM_ACTIVE
                    )
                )
            }
            PremiumItem.MY_HISTORY -> {
                startActivity(
                    MainActivity.createTabIntent(
                        context = requireContext(),
                        tabName = MainTab.MY_SWIPES
                    )
                )
            }
            PremiumItem.HOT_SHOTS -> {
                startActivity(
                    MainActivity.createTabIntent(
                        context = requireContext(),
                        tabName = MainTab.HOT_SHOTS
                    )
                )
            }
            // These four items all lead to the encounters tab.
            PremiumItem.POWER_MESSAGE,
            PremiumItem.ADS,
            PremiumItem.REWIND,
            PremiumItem.OUT_OF_LIKES -> {
                startActivity(
                    MainActivity.createTabIntent(
                        context = requireContext(),
                        tabName = MainTab.ENCOUNTERS
                    )
                )
            }
            PremiumItem.STICKERS -> {
                startActivity(
                    MainActivity.createTabIntent(
                        context = requireContext(),
                        tabName = MainTab.CONVERSATIONS
                    )
                )
            }
            // The item is passed on to the settings screen.
            PremiumItem.FILTERS,
            PremiumItem.PRIVATE_MODE,
            PremiumItem.TRAVELING_LOCATION -> {
                startActivity(
                    MySettingsActivity.createIntent(
                        context = requireContext(),
                        premiumItem = item
                    )
                )
            }
            PremiumItem.AFTER_MATCH_PHOTOS -> {
                startActivity(
                    ProfileEditActivity.createIntent(
                        context = requireContext()
                    )
                )
            }
            else -> {}
        }
    }

    private fun publishPremiumStatus() {
        // Uses postValue, so delivery happens later on the main thread, while the other publishers
        // set the value directly.
        viewModel.verificationStatusLiveData.postValue(userState.isPremium)
    }

    private fun publishCounts() {
        // Setting this fires the remainingCountLiveData observer, which rebuilds uiState.
        viewModel.remainingCountLiveData.value = userState.powerMessagesRemaining
    }

    private fun publishAccountInfo() {
        viewModel.dialogLiveData.value = requireContext().isNotificationsEnabled()
    }

    companion object {
        /**
         * Request codes compared in onActivityResult for the settings and verification screens.
         */
        private const val REQUEST_INT = 6969
        private const val PROFILE_VERIFICATION_REQUEST_INT = 70

        fun newInstance() = MyProfileFragment()
    }
}
