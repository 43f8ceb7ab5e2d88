package swiping

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.showDialogFragment
import app.feedback2.FeedbackEmojiDialog
import app.lorlezo.InAppNotificationHandler
import app.model.swiping.SwipingProfile
import app.model.swiping.toPublicProfile
import app.notifications.InAppNotificationScheduler
import app.notifications.ProfileEvent
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.viewmodel.PremiumViewModel
import belreno.BelreNoDialog
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.model.entity.Photo
import com.mirelix.lavendr.ui.match.MatchActivity
import com.mirelix.lavendr.ui.power_messages.SendLorleZoActivity
import com.mirelix.lavendr.ui.myprofile.settings.SearchPreferencesActivity
import com.mirelix.lavendr.ui.photo_upload.PhotoUploadActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.swiping.CardItem
import app.swiping.SwipingStackState
import app.ui.registerOkResultLauncher
import app.swiping.SwipeEvent as CardSwipe
import app.theme2.SurgeComposeTheme

/**
 * The encounters tab: the swipe deck of nearby profiles with its dialogs and prompts.
 */
class SwipingFragment : Fragment() {
    val eventTracker: EventTracker by inject()
    private val preferences: UserPreferences by inject()
    private val remoteConfig: AppRemoteConfig by inject()
    private val inAppNotificationHandler: InAppNotificationHandler by inject()
    private val inAppNotificationScheduler: InAppNotificationScheduler by inject()
    val viewModel: DiscoverViewModel by viewModel()
    // Shared with MainActivity through the activity's store.
    val premiumViewModel: PremiumViewModel by activityViewModel()
    var emailVerified = false

    val photoUploadLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.refreshAppearance()
    }

    // A denied permission leaves the deck untouched; it reloads only when the permission is granted.
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) reloadData()
        }

    // Location settings the user turned on from the system's dialog: the deck then reloads.
    private val locationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) reloadData()
        }

    // The card whose full profile is open: a like or pass there throws the card as the deck's buttons do,
    // a power like there suggests the power message.
    private var openedCard: Pair<SwipingProfile, SwipingStackState>? = null
    private val profileLauncher = registerOkResultLauncher { data ->
        val (profile, stack) = openedCard ?: return@registerOkResultLauncher
        when {
            data?.hasExtra("like_dislike") != true -> Unit
            data.getBooleanExtra("powerlike", false) -> showPmSuggestion(profile)
            data.getBooleanExtra("like_dislike", false) -> stack.swipeRight()
            else -> stack.swipeLeft()
        }
    }

    // Whether the shown suggestion's profile is still the deck's top card: the suggestion after a pass is for a
    // profile that has already left the deck.
    private var suggestedCardOnDeck = true

    // A power message sent from the suggestion throws its card if that is still on the deck; the match it made
    // opens the match screen.
    val sendLorleZoLauncher = registerOkResultLauncher { data ->
        viewModel.showDisabledLorleZo(throwCard = suggestedCardOnDeck)
        openMatchScreen(data?.getParcelableExtra<MatchEntity>(SendLorleZoActivity.RESULT_MATCHED_PROFILE))
    }

    private val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { photoUploadLauncher.launch(PhotoUploadActivity.newIntent(requireContext(), it)) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val state by viewModel.state.collectAsState()
                SurgeComposeTheme {
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                        SwipingScreen(
                            viewState = state,
                            onProfileClick = { profile, photoIndex, stack -> openProfile(profile, photoIndex, stack) },
                            onLorleZoClick = ::showPmSuggestion,
                            onSwiped = ::onSwiped,
                            onFiltersClick = ::showFilters,
                            onEnableLocationClick = ::onEnableLocationClick,
                            goPremium = ::openPremiumScreen,
                            onUploadPhotoClick = ::handlePhotoClick,
                            reloadData = ::reloadData,
                            onRadiusAdjusted = ::onRadiusAdjusted,
                            onStackAppeared = ::onStackAppeared,
                            onRemoveAdsClick = ::onRemoveAdsClick,
                            onEmptyStack = ::onEmptyStack,
                            onRewindDisabled = ::onRewindDisabled,
                            viewModel = viewModel,
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The deck needs the device's location: asked for (or, once granted, read) as the tab opens.
        onEnableLocationClick()
        viewLifecycleOwner.lifecycleScope.launch {
            // Each event is handled once; the view model is then told it is consumed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    if (event != null) {
                        onSwipeEvent(event)
                        viewModel.clearEvent()
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                inAppNotificationHandler.events.collect { event -> onProfileEvent(event) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setVisible(preferences.isPremium2)
        // The gift the onboarding left pending is handed over once, on the deck.
        if (preferences.isOnboardingGiftPending) {
            preferences.setOnboardingGiftPending(false)
            showDialogFragment(SwipingGiftDialogFragment.create(), "swiping_gift")
        }
    }

    private fun onSwipeEvent(event: SwipeEvent) {
        when (event) {
            is SwipeEvent.Match -> openMatchScreen(event.matchedProfile)
            is SwipeEvent.ShowNotifications -> showPhotoDialog(event.username, event.profilePhoto)
            // The upload prompt appears only when the face check found no faces.
            SwipeEvent.ShowFacePic -> if (premiumViewModel.noFacesFound) showUploadFacePic()
            SwipeEvent.ShowFeedback -> showFeedbackEmojiDialog()
            SwipeEvent.PlayStoreRating -> requestAppReview()
            is SwipeEvent.SuggestLorleZo -> showPmSuggestion(event.swipedProfile, onDeck = false)
            SwipeEvent.RewindHistory -> showRewindHistory()
            is SwipeEvent.ShowPremiumInAppNotification -> inAppNotificationScheduler.checkAndShow(requireContext(), event.adShown)
            is SwipeEvent.ShowBelreNoCountdown -> showRewindPremiumOffer(event.belreNoTimeout.time)
            is SwipeEvent.ResolveLocationSettings -> event.exception.status.startResolutionForResult(locationSettingsLauncher)
        }
    }

    private fun onProfileEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.ProfilePhotoUploadFinished -> viewModel.refreshAppearance()
            ProfileEvent.ProfileRefreshed -> reloadData()
            // Only an approved e-mail sets the flag and refreshes the premium state.
            is ProfileEvent.EmailVerification -> if (event.status == EmailVerificationStatus.APPROVED) {
                emailVerified = true
                premiumViewModel.refreshMyProfile()
            }
            else -> Unit
        }
    }

    fun reloadData() {
        viewModel.fetchLocationThenLoad(false, false, true)
    }

    // A swiped profile is sent as a like or a pass unless its action was already sent (a power
    // message): then it only leaves the deck. A swiped ad counts towards the ads shown.
    fun onSwiped(item: CardItem, event: CardSwipe) {
        when (item) {
            is SwipingProfile -> if (!event.isActionTriggered) {
                viewModel.swipe(item, isPass = event is CardSwipe.LeftSwipe, isZoomedOut = false)
            } else {
                viewModel.hideProfile(item.id)
            }
            else -> viewModel.startRewind()
        }
    }

    fun openProfile(profile: SwipingProfile, photoIndex: Int, stack: SwipingStackState) {
        val context = requireContext()
        val cached = viewModel.getProfile(profile.id)
        openedCard = profile to stack
        profileLauncher.launch(
            if (cached != null) ProfileActivity.createIntentForProfile(context, cached, ProfileActivity.OpenedFrom.DEFAULT, photoIndex)
            else ProfileActivity.createIntentForUserId(context, profile.id, ProfileActivity.OpenedFrom.DEFAULT)
        )
    }

    fun openMatchScreen(match: MatchEntity?) {
        match ?: return
        val photo = match.photos.firstOrNull()
        startActivity(MatchActivity.createIntent(requireContext(), match.name, photo?.large, photo?.blurHash, match.id))
    }

    fun showPhotoDialog(username: String, photo: Photo?) {
        showDialogFragment(NotificationsDialogFragment.newInstance(username, photo?.instagramUrl), "notifications")
    }

    fun showUploadFacePic() {
        showDialogFragment(UploadFacePicDialogFragment.newInstance(
            premiumViewModel.myProfileLive.value?.data?.photos?.items?.size ?: 0
        ), "upload_face_pic")
    }

    fun showFeedbackEmojiDialog() {
        showDialogFragment(FeedbackEmojiDialog.create(), "feedback")
    }

    fun requestAppReview() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
    }

    fun showPmSuggestion(profile: SwipingProfile, onDeck: Boolean = true) {
        suggestedCardOnDeck = onDeck
        // A swiped profile has left the repository's cache: its card's id, name and photos then stand for it.
        val publicProfile = viewModel.getProfile(profile.id) ?: profile.toPublicProfile()
        showDialogFragment(SuggestLorleZoDialog.newInstance(publicProfile), "suggest_power_message")
    }

    fun showRewindHistory() {
        showDialogFragment(RewindHistoryDialog.create(), "rewind_history")
    }

    fun showRewindPremiumOffer(renewTime: Long) {
        showDialogFragment(BelreNoDialog.newInstance(renewTime), "likes_limit")
    }

    fun onRewindDisabled() {
        showDialogFragment(RewindPremiumDialog.create(), "rewind_premium")
    }

    fun onStackAppeared() {
        viewModel.checkSwipeLimit()
    }

    fun onEmptyStack() {
        eventTracker.track(AnalyticsEvent.SwipingOutOfProfiles)
    }

    fun onRemoveAdsClick() {
        startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.ADS, remoteConfig))
    }

    fun openPremiumScreen() {
        startActivity(PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.OUT_OF_SWIPES, remoteConfig))
    }

    fun showFilters() {
        startActivity(SearchPreferencesActivity.createIntent(requireContext()))
    }

    fun onEnableLocationClick() {
        locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun handlePhotoClick() {
        pickPhotoLauncher.launch("image/*")
    }

    // The server widened the search radius to find profiles; the deck shows them as they are.
    fun onRadiusAdjusted(radius: Int) = Unit
}
