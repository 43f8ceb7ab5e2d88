/*
 * Renders a paged list of profiles that liked the user, together with a UI state flow, and routes
 * taps on them into profile, premium and power-message screens. Those screens report back through
 * activity result launchers, whose handlers call the view model and may open the match screen.
 * selectedProfile holds the tapped item while a launched screen is open and is read and cleared
 * when its result comes back. Loading only requests the current location when permission is held;
 * after a denial, a trip to settings sets reloadOnResume so that onResume loads again.
 */
package app.talrovan

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.avatar.OutOfPowerMessagesDialogFragment
import emailverification.EmailVerificationLorleZoDialogFragment
import app.ext.showDialogFragment
import app.prefs.DialogHelper
import app.prefs.UserPreferences
import app.prefs.isLocationPermanentlyDenied
import app.remoteconfig.AppRemoteConfig
import app.theme2.SurgeComposeTheme
import app.ui.hasLocationPermission
import app.ui.PermissionChecker
import app.ui.base.ViewModelFragment
import app.ui.registerOkResultLauncher
import app.viewmodel.BannerInfo
import app.viewmodel.PremiumViewModel
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import app.likes.LikesItem
import com.mirelix.lavendr.ui.match.MatchActivity
import com.mirelix.lavendr.ui.power_messages.SendLorleZoActivity
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Shows the paged TalroVan likes in Compose. The view model is scoped to the host activity, so its
 * state outlives this fragment's view and is shared with the activity.
 */
class TalroVanFragment : ViewModelFragment<WhoLikesMeViewModel>() {

    override val viewModel: WhoLikesMeViewModel by activityViewModel()
    /**
     * Used only in onViewCreated, to set the banner placement and trigger for this screen.
     */
    private val analytics: PremiumViewModel by activityViewModel()
    /**
     * Read for the intro-shown flag and for the count of remaining power messages.
     */
    private val powerMessages: UserPreferences by inject()
    private val tracker: EventTracker by inject()
    private val premiumFeatures: AppRemoteConfig by inject()

    /**
     * The item whose profile or power-message screen was last opened; the result handlers read it
     * and clear it on most paths.
     */
    private var selectedProfile: LikesItem? = null
    /**
     * Set just before opening app settings from the location rationale; onResume consumes it once.
     */
    private var reloadOnResume: Boolean = false

    /**
     * A result without data is ignored.
     */
    private val profileLauncher = registerOkResultLauncher { data ->
        data?.let { handleEncounterResult(data) }
    }

    private val premiumLauncher = registerOkResultLauncher {
        viewModel.refreshFilters()
    }

    /**
     * If no item is selected, enableFilters runs instead of setItemSelected; the selection is then
     * cleared before the match check, so openMatch does not depend on it.
     */
    private val sendLorleZoLauncher = registerOkResultLauncher { data ->
        selectedProfile?.let { viewModel.setItemSelected(it) }
            ?: viewModel.enableFilters()
        selectedProfile = null
        data?.let {
            val matchedProfile = it.getParcelableExtra<MatchEntity>("result_matched_profile")
            if (matchedProfile != null) {
                viewModel.enableFilters()
                openMatch(matchedProfile)
            }
        }
    }

    /**
     * A missing like flag counts as a like and a missing id reads as 0, which is skipped; for
     * example like_dislike=false swipes nothing but still clears the selection.
     */
    private val showLorleZoLauncher = registerOkResultLauncher { data ->
        data?.let {
            val isLiked = it.getBooleanExtra("like_dislike", true)
            val profileId = it.getLongExtra("result_profile_id", 0)
            if (profileId > 0 && isLiked) {
                viewModel.swipeToProfile(profileId, selectedProfile)
            }
            selectedProfile = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so location is requested once per fragment instance when
        // permission is already granted.
        loadTalroVan()
        tracker.trackScreen(AnalyticsEvent.ScreenView.Screen.TalroVan)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            val hotShotLikes = viewModel.visibleProfiles.collectAsLazyPagingItems()
            val components by viewModel.uiStateFlow.collectAsState()
            SurgeComposeTheme {
                TalroVanContent(
                    viewState = components,
                    talroVanItems = hotShotLikes,
                    onEnableLocationClick = ::onAllowLocationClick,
                    onBlurredClick = ::onBlurredClick,
                    onItemClicked = ::onItemClick,
                    onLorleZoClicked = ::onLorleZoBadgeClick,
                    onPremiumClicked = ::onPremiumClick,
                    onScroll = ::onScroll
                )
            }

            // Keyed on the flag, so it runs on each change, but only a change to true refreshes;
            // for example false→true calls enableFilters and then refresh, while true→false does
            // nothing.
            LaunchedEffect(components.refreshAdapter) {
                if (components.refreshAdapter) {
                    viewModel.enableFilters()
                    hotShotLikes.refresh()
                }
            }

            if (!powerMessages.isTalroVanIntroDialogShown) {
                // The intro needs a photo from each of the first three loaded profiles
                LaunchedEffect(hotShotLikes.itemSnapshotList) {
                    // Needs at least four loaded items, not three: with exactly three, no intro is
                    // shown.
                    if (hotShotLikes.itemSnapshotList.size > 3) {
                        val images =
                            hotShotLikes.itemSnapshotList.take(3)
                                .mapNotNull { it?.user?.photos?.firstPhoto?.small }
                        // mapNotNull drops null items and items without a small photo, so only
                        // three valid photos pass this check.
                        if (images.size == 3) {
                            showIntro(images)
                        }
                    }
                }
            }

            // Copies the pending update onto the loaded item with the same user
            LaunchedEffect(components.itemToUpdate) {
                // If no loaded item has the same user id, nothing is copied, but resetFilters
                // still runs.
                components.itemToUpdate?.let {
                    hotShotLikes.itemSnapshotList.find { item ->
                        it.getUserId() == item?.getUserId()
                    }?.updates = it.updates

                    viewModel.resetFilters()
                }
            }
        }
        return view
    }

    private fun loadTalroVan() {
        if (hasLocationPermission()) {
            viewModel.requestCurrentLocation()
        }
    }

    /**
     * The reload happens only when returning from settings, while filters are refreshed on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            reloadOnResume = false
            loadTalroVan()
        }
        viewModel.refreshFilters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val events = viewModel.events
        // Tied to the view lifecycle and restarted on each resume, so events are only handled
        // while the screen is resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                events.collect {
                    when (it) {
                        is HotShotState.MatchFound -> {
                            viewModel.enableFilters()
                            openMatch(it.profile)
                        }

                        HotShotState.NoMatch -> showToastRes(R.string.no_match_message)
                    }
                }
            }
        }
        analytics.setBanner(
            BannerInfo(
                placement = premiumFeatures.bannerAdConfig.feedOrTalroVanPlacement,
                trigger = AnalyticsEvent.AdShow.AdTrigger.TalroVanFeed
            )
        )
    }

    /**
     * Missing extras default to liked, not a power message, not reported and not unmatched.
     */
    private fun handleEncounterResult(data: Intent) {
        val profile = data.getParcelableExtra<PublicProfile>("encounter")
        val isLiked = data.getBooleanExtra("like_dislike", true)
        val isSendPowerMessages = data.getBooleanExtra("powerlike", false)
        val isReported = data.getBooleanExtra("reported", false)
        val isUnmatched = data.getBooleanExtra("unmatched", false)

        // A report or unmatch takes priority over every other outcome and only enables filters.
        if (isReported || isUnmatched) {
            viewModel.enableFilters()
        } else if (viewModel.shouldUseLocation() || isSendPowerMessages && viewModel.powerMessagesFlow.value) {
            profile?.let {
                if (isSendPowerMessages) {
                    // Re-runs the tap flow on the stored item rather than the returned profile and
                    // keeps the selection, so the send result can still use it.
                    selectedProfile?.let { handleItemTap(it) }
                } else {
                    if (isLiked) viewModel.swipeToProfile(it.id, selectedProfile)
                    selectedProfile = null
                }
            }
        } else {
            premiumLauncher.launch(
                PremiumActivity.newIntent(
                    requireContext(),
                    PremiumActivity.OpenedFrom.HOT_SHOTS,
                    premiumFeatures
                )
            )
        }
    }

    private fun onAllowLocationClick() {
        // Declared nullable before registering so that the callback can unregister the same
        // launcher after its first result.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = requireActivity().activityResultRegistry.register(
            "request_multiple_permissions",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            launcher?.unregister()
            // Either a fine or a coarse grant is enough to load.
            if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
            ) {
                loadTalroVan()
            } else if (isLocationPermanentlyDenied()) {
                showLocationRationale()
            }
        }
        launcher?.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
    }

    private fun onBlurredClick() {
        premiumLauncher.launch(
            PremiumActivity.newIntent(
                requireContext(),
                PremiumActivity.OpenedFrom.HOT_SHOTS,
                premiumFeatures
            )
        )
        tracker.track(AnalyticsEvent.TalroVanBlurredTap)
    }

    private fun onItemClick(item: LikesItem) {
        // Copies the item's like and power-message state into the user's relations before opening
        // the profile; a user without relations is passed unchanged.
        item.user.relations?.let {
            item.user.relations =
                it.copy(sent = it.sent.copy(liked = item.isLiked(), powermessaged = item.isPowerMessaged()))
        }
        profileLauncher.launch(
            ProfileActivity.createIntentForProfile(
                requireContext(),
                item.user,
                ProfileActivity.OpenedFrom.HOT_SHOTS
            )
        )
        // Set after launching, since the result arrives only after the profile screen closes.
        selectedProfile = item
    }

    private fun onLorleZoBadgeClick(item: LikesItem) {
        tracker.track(AnalyticsEvent.TalroVanOnCardLorleZoTap)
        selectedProfile = item
        handleItemTap(item)
    }

    private fun handleItemTap(item: LikesItem) {
        // Verification is checked before anything else, so an unverified user only sees the email
        // dialog.
        if (blockIfUnverified()) return

        // Checked in order: a received power message opens the viewer with isReceived=false, a new
        // like opens it with true, no location and no power messages opens premium, then remaining
        // > 0 sends, and 0 remaining shows the out-of-power dialog.
        if (item.isPowerMessaged()) {
            showLorleZo(item.user, false)
        } else if (item.isNewLike()) {
            showLorleZo(item.user, true)
        } else if (!viewModel.shouldUseLocation() && !viewModel.powerMessagesFlow.value) {
            premiumLauncher.launch(
                PremiumActivity.newIntent(
                    requireContext(),
                    PremiumActivity.OpenedFrom.HOT_SHOTS,
                    premiumFeatures
                )
            )
        } else if (powerMessages.powerMessagesRemaining > 0) {
            sendLorleZoLauncher.launch(
                SendLorleZoActivity.createIntent(
                    requireContext(),
                    item.user
                )
            )
        } else {
            OutOfPowerMessagesDialogFragment.create().show(
                childFragmentManager,
                "out_of_power_messages"
            )
        }
    }

    private fun onPremiumClick() {
        tracker.track(AnalyticsEvent.TalroVanUnlockTap)
        premiumLauncher.launch(
            PremiumActivity.newIntent(
                requireContext(),
                PremiumActivity.OpenedFrom.HOT_SHOTS,
                premiumFeatures
            )
        )
    }

    private fun onScroll() {
        // Each scroll callback from the content opens the premium dialog.
        showPremiumIntro()
    }

    private fun blockIfUnverified(): Boolean {
        // Returns true after showing the email dialog, so callers stop there.
        if (!viewModel.verifiedFlow.value) {
            EmailVerificationLorleZoDialogFragment.create()
                .show(childFragmentManager, "email_verification_pm")
            return true
        }
        return false
    }

    private fun showLocationRationale() {
        DialogHelper.show(activity,
            DialogInterface.OnClickListener { _, _ ->
                reloadOnResume = true
                context?.let { PermissionChecker.openAppSettings(it) }
            },
            DialogInterface.OnClickListener { dialog, which -> onLocationRationaleDismissed(dialog, which) },
            getString(R.string.location_permission_rationale), null,
            getString(R.string.location_settings_positive), getString(R.string.location_settings_negative),
            false, true
        )
    }

    private fun onLocationRationaleDismissed(dialog: DialogInterface, which: Int) {
        // no action
    }

    private fun showIntro(images: List<String>) {
        showDialogFragment(TalroVanIntroductionDialog.newInstance(images), "hot_shots_intro")
    }

    private fun openMatch(matchEntity: MatchEntity) {
        // With no photos, the match screen gets a null photo and blurhash.
        val options = matchEntity.photos.firstOrNull()
        startActivity(
            MatchActivity.createIntent(
                context = requireContext(),
                name = matchEntity.name,
                photo = options?.large,
                blurhash = options?.blurHash,
                id = matchEntity.id
            )
        )
    }

    private fun showPremiumIntro() {
        showDialogFragment(
            TalroVanPremiumDialog.create(),
            "hot_shots_premium"
        )
    }

    private fun showLorleZo(profile: PublicProfile, isNewLike: Boolean) {
        // Name and first photo URL come from the profile passed in, not from the list item.
        val name = profile.personal.displayName
        val profileImage = profile.photos.firstPhotoUrl
        showLorleZoLauncher.launch(
            ShowLorleZoActivity.newIntent(
                context = requireContext(),
                profileId = profile.id,
                profileName = name,
                profilePhoto = profileImage,
                isReceived = isNewLike,
                openedFrom = ProfileActivity.OpenedFrom.HOT_SHOTS
            )
        )
    }
}
