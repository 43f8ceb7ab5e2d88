/*
 * Shows a paged grid of liked or liking profiles, leaving the paging source, adapter, tab, empty
 * view and page loading to subclasses. In setupViews, data from pagingFlow is submitted to
 * pagingAdapter, and the adapter's load states drive the state LiveData, the empty view and the
 * fade-out of a placeholder grid shown during refresh. Activity results feed back in: an encounter
 * result becomes a swipe, a power-message send or a premium screen. The shared view model then
 * reports swipe outcomes as events that update selectedItem in place. onViewCreated attaches both
 * adapters and the scroll listener before calling setupAdapters last.
 */
package app.likes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.EventTracker
import app.avatar.OutOfPowerMessagesDialogFragment
import app.databinding.ListScreenBinding4
import app.ext.observeLiveData
import app.model2.MainTab
import app.options.PremiumItem
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.theme2.SurgeComposeTheme
import app.ui.adapter.BindingPagingAdapter
import app.ui.adapter.ComposeListAdapter
import app.ui.base.BindingFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.MatchEntity
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import com.mirelix.lavendr.ui.chat.ChatActivity
import com.mirelix.lavendr.ui.match.MatchActivity
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import com.mirelix.lavendr.ui.myprofile.settings.MySettingsActivity
import com.mirelix.lavendr.ui.power_messages.SendLorleZoActivity
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.view.ListStateBindingBase
import emailverification.EmailVerificationLorleZoDialogFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.premium.PremiumBannerSmall

/**
 * It implements PlansViewModel, so the visibility LiveData, state holders and click handlers below
 * are overrides of that interface, partly supplied here and partly left abstract.
 */
abstract class WhoLikesMeGridBaseFragment :
    BindingFragment<ListScreenBinding4>(R.layout.K0),
    PlansViewModel {
    /**
     * Koin's activityViewModel scopes this to the host activity, so selectedTabLive and the event
     * stream are shared with other fragments of that activity.
     */
    override val viewModel: WhoLikesMeViewModel by activityViewModel()
    /**
     * Holds either ViewState.DEFAULT or "error", written only from load-state collection through
     * postIdleState and postErrorState.
     */
    override val state = MutableLiveData<String>(ListStateBindingBase.ViewState.DEFAULT)
    /**
     * Starts true and is set false once the placeholder grid starts fading out after a refresh.
     */
    override val enabled = MutableLiveData(true)

    protected val featureHelper by inject<EventTracker>()
    protected val profileRepository by inject<UserPreferences>()
    protected val interactionHelper by inject<AppRemoteConfig>()

    /**
     * Must be assigned before showBottomSheet runs on a FAB click, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * This is a getter because viewLifecycleOwner exists only once the view has been created, and
     * each new view needs an adapter bound to its own owner. It is read once per view, in
     * onViewCreated.
     */
    private val profileAdapter
        get() = ComposeListAdapter(viewLifecycleOwner, {
            R.layout.W0
        })

    abstract fun setupAdapters()

    /**
     * All three launchers are registered as property initialisers, which satisfies the rule that
     * registerForActivityResult is called before the fragment is created.
     */
    protected val encounterLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onEncounterResult
    )
    protected val premiumLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::reloadAfterResult
    )
    private val lorleZoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onMatchResult
    )

    /**
     * Turns an encounter screen's result into an action. Because && binds tighter than ||, the
     * middle branch runs when likes history is enabled, or when this is a power-like and power
     * messages are on. For example, with history off, a power-like with power messages on is
     * handled here, while a plain like opens the premium screen.
     */
    private fun processEncounterIntent(intent: Intent) {
        val profile = intent.getParcelableExtra<PublicProfile>("encounter")
        val isLike = intent.getBooleanExtra("like_dislike", true)
        val isPowerLike = intent.getBooleanExtra("powerlike", false)
        val fromReceivedPm = intent.getBooleanExtra("match_from_received_pm", false)
        val isReported = intent.getBooleanExtra("reported", false)
        val isBlocked = intent.getBooleanExtra("unmatched", false)


        // A reported or unmatched profile only reloads the list and skips all other handling.
        if (isReported || isBlocked) {
            pagingAdapter.refresh()
        } else if (viewModel.isLikesHistoryEnabled || isPowerLike && viewModel.powerMessagesState.value) {
            // A missing "encounter" extra makes this branch do nothing.
            profile?.let {
                if (isPowerLike) {
                    // A profile already power-messaged gets a toast with its name instead of a
                    // second send.
                    if (it.relation.isPowermessaged) {
                        val alreadySent = getString(R.string.x7, profile.personal.name)
                        showToast(alreadySent)
                    } else {
                        sendLorleZo(it)
                    }
                } else {
                    if (isLike) {
                        // A like on an already liked profile is refused only on the History tab.
                        // Otherwise the swipe passes fromReceivedPm so SwipeSuccess can open the
                        // chat.
                        if (it.relation.isLiked && viewModel.selectedTabLive.value == LikeSource.History) {
                            val alreadyMatched =
                                getString(R.string.w7, profile.personal.name)
                            showToast(alreadyMatched)
                        } else {
                            viewModel.swipe(
                                true,
                                it.id,
                                fromReceivedPm,
                                viewModel.selectedTabLive.value
                            )
                        }
                    } else {
                        // A dislike is sent only for a profile that is currently liked; otherwise
                        // a toast is shown.
                        if (!it.relation.isLiked) {
                            val notMatch = getString(R.string.v7, profile.personal.name)
                            showToast(notMatch)
                        } else {
                            viewModel.swipe(
                                false,
                                it.id,
                                false,
                                viewModel.selectedTabLive.value
                            )
                        }
                    }
                }
            }
        } else {
            // Launched through premiumLauncher, so a successful purchase flow reloads the profile
            // via reloadAfterResult.
            premiumLauncher.launch(
                PremiumActivity.newIntent(
                    requireContext(),
                    PremiumActivity.OpenedFrom.HOT_SHOTS,
                    interactionHelper
                )
            )
        }
    }

    abstract val pagingFlow: Flow<PagingData<LikesItem>>

    abstract val pagingAdapter: BindingPagingAdapter

    /**
     * Any result code other than RESULT_OK leaves the profile untouched.
     */
    private fun reloadAfterResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.reloadProfile()
        }
    }

    protected abstract val currentTab: LikeSource

    abstract override val emptyVisible: MutableLiveData<Boolean>
    abstract override val contentVisible: MutableLiveData<Boolean>
    abstract override val fabVisible: MutableLiveData<Boolean>

    protected abstract fun onPremiumBannerClick()

    override fun onDetailClicked() = onPremiumBannerClick()

    override fun onEmptyDetailsClicked() = openSettings()

    override fun onFabClicked() = showBottomSheet()

    /**
     * Cancelled results and results without data are ignored.
     */
    private fun onEncounterResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let {
                processEncounterIntent(it)
            }
        }
    }

    /**
     * On RESULT_OK the list is reloaded even when no match came back. The match screen opens only
     * if "result_matched_profile" is present.
     */
    private fun onMatchResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            pagingAdapter.refresh()
            result.data?.let {
                val matched = it.getParcelableExtra<MatchEntity>("result_matched_profile")
                if (matched != null) {
                    openMatchScreen(matched)
                }
            }
        }
    }

    /**
     * The swipe indicator is cleared at once. Progress is then shown by the placeholder grid,
     * which load-state collection makes visible during the refresh.
     */
    private fun onRefreshRequested() {
        // Trigger refresh
        pagingAdapter.refresh()
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * collectAsStateWithLifecycle recomposes the banner on every tab change. The flag it receives
     * is true only while this fragment's currentTab is the selected tab.
     */
    private fun bindPremiumBanner() {
        binding.composeView.setContent {
            SurgeComposeTheme {
                val selectedTab = viewModel.selectedTabLive.asFlow().collectAsStateWithLifecycle(viewModel.selectedTabLive.value)
                PremiumBannerSmall(getString(titleRes), selectedTab.value == currentTab){
                    onPremiumBannerClick()
                }
            }
        }
    }

    /**
     * The card the user last acted on. SwipeSuccess and LoadingEvent touch only this item, so
     * events arriving while it is null are ignored.
     */
    var selectedItem: LikesItem? = null

    /**
     * Uses the first photo only. With no photos, null image and blur hash are passed on.
     */
    private fun openMatchScreen(matched: MatchEntity) {
        val photo = matched.photos.firstOrNull()
        startActivity(
            MatchActivity.createIntent(
                requireContext(),
                matched.name,
                photo?.large,
                photo?.blurHash,
                matched.id
            )
        )
    }

    abstract fun showEmptyView()

    abstract fun loadNextPage()

    /**
     * Makes loadNextPage run once per continuous downward scroll, not on every scroll callback.
     */
    private var loadingMore = false

    /**
     * Defaults to 0 and is handed to the adapter as extra 41 in onViewCreated.
     */
    open val spanCount: Int get() = 0

    /**
     * postValue lets these be called from any thread, and the value is applied on the main thread.
     */
    private fun postIdleState() {
        state.postValue(ListStateBindingBase.ViewState.DEFAULT)
    }

    private fun postErrorState() {
        state.postValue("error")
    }

    override val emptyState = MutableLiveData<Any>()


    override fun setupViews() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            pagingFlow.collectLatest {
                // The map only widens the element type to Any. Each item passes through unchanged.
                pagingAdapter.submitData(it.map<LikesItem, Any> { item -> item })
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            pagingAdapter.loadStateFlow.collectLatest {
                // Append and refresh are both evaluated on every emission, and refresh runs
                // second, so its result decides the final state. For example, append NotLoading
                // with refresh Error posts idle and then error.
                when (it.append) {
                    is LoadState.NotLoading -> {
                        // Empty only when all three hold: pagination has ended, the adapter has no
                        // items, and refresh is not running.
                        val isEmpty =
                            it.append.endOfPaginationReached && pagingAdapter.itemCount == 0 && it.refresh is LoadState.NotLoading
                        if (isEmpty) {
                            showEmptyView()
                        } else {
                            postIdleState()
                        }
                    }
                    LoadState.Loading -> {
                        postIdleState()
                    }
                    is LoadState.Error -> {
                        postErrorState()
                    }
                }
                when (it.refresh) {
                    is LoadState.NotLoading -> {
                        // Unlike the append check, this treats zero items as empty as soon as
                        // refresh finishes, even before pagination ends.
                        val isEmpty = pagingAdapter.itemCount == 0
                        if (isEmpty) {
                            showEmptyView()
                        } else {
                            postIdleState()
                        }
                    }
                    LoadState.Loading -> {
                        postIdleState()
                    }
                    is LoadState.Error -> {
                        postErrorState()
                    }
                }

                // LOADING LAYOUT
                val secondaryRecyclerView = binding.secondaryRecycler
                // While a refresh loads, the placeholder grid is forced visible and fully opaque.
                if (it.refresh is LoadState.Loading) {
                    secondaryRecyclerView.visibility = View.VISIBLE
                    secondaryRecyclerView.alpha = 1f
                } else {
                    // The fade starts only if the placeholder is still visible, so a finished
                    // refresh triggers it once per showing.
                    if (secondaryRecyclerView.visibility == View.VISIBLE) {
                        secondaryRecyclerView.animate()
                            .alpha(0f)
                            .setDuration(400)
                            .setListener(object : AnimatorListenerAdapter() {
                                // After the 400 ms fade, the placeholder is removed, the real grid
                                // jumps to the top, and the profile is refreshed only on the
                                // WhoLikesMe tab.
                                override fun onAnimationEnd(animation: Animator) {
                                    secondaryRecyclerView.visibility = View.GONE
                                    binding.recyclerView.scrollToPosition(0)
                                    // Trigger refresh
                                    if (viewModel.selectedTabLive.value == LikeSource.WhoLikesMe) {
                                        viewModel.refreshProfile()
                                    }
                                }
                            })
                        // Posted as the fade starts, not when it ends.
                        enabled.postValue(false)
                    }
                }
            }
        }
        observeLiveData(viewModel.eventsLive) {
            when (it) {
                is WhoLikesMeViewModel.Event.SwipeSuccess -> {
                    selectedItem?.let { item ->
                        item.loading.postValue(false)
                        // The position is looked up in the current snapshot and drives the notify
                        // call below.
                        val position = pagingAdapter.snapshot().indexOf(item)
                        // On WhoLikesMe the item's relations are changed in place: marked matched,
                        // with the sent like set from the swipe. The card is then redrawn if the
                        // history filters include Matches, or taken out of the grid otherwise.
                        if (viewModel.selectedTabLive.value == LikeSource.WhoLikesMe) {
                            item.user.relations?.apply {
                                matched = true
                                sent?.apply {
                                    liked = it.swipeSent.like
                                    swiped = true
                                }
                            }
                            val list = viewModel.getHistoryFilterTypes().orEmpty()
                            if (list.contains(LikesFilter.Matches().key)) {
                                pagingAdapter.notifyItemChanged(position)
                            } else {
                                pagingAdapter.notifyItemRemoved(position)
                            }
                        } else {
                            // On other tabs, relationOld receives a copy of relation with the new
                            // liked value, leaving relation itself as it was.
                            item.user.relationOld =
                                item.user.relation.copy(liked = it.swipeSent.like)
                            pagingAdapter.notifyItemChanged(position)
                        }
                        // Opening the chat takes precedence, so a swipe from a received power
                        // message never shows the match screen.
                        if (it.isFromReceivedPM) {
                            startActivity(
                                ChatActivity.newIntentForUserId(
                                    context,
                                    it.swipeSent.profileId
                                )
                            )
                        } else if (it.matchedProfiles.isNotEmpty()) {
                            openMatchScreen(it.matchedProfiles.first())
                        }
                        selectedItem = null
                    }
                }
                WhoLikesMeViewModel.Event.Refresh -> {
                }
                WhoLikesMeViewModel.Event.ErrorEvent -> {
                    showToastRes(R.string.c6)
                }

                // Marks the selected card as loading; SwipeSuccess clears the flag.
                WhoLikesMeViewModel.Event.LoadingEvent -> {
                    selectedItem?.loading?.postValue(true)
                }
            }
        }
    }

    /**
     * Opens settings focused on the private mode item; the empty view's details click goes here.
     */
    fun openSettings() {
        startActivity(MySettingsActivity.createIntent(requireContext(), PremiumItem.PRIVATE_MODE))
    }

    /**
     * The main tab is switched only when the host is MainActivity. The edit screen opens either
     * way.
     */
    protected fun openProfileEdit() {
        (activity as? MainActivity)?.selectTab(MainTab.PROFILE)
        startActivity(ProfileEditActivity.createIntent(requireContext()))
    }

    protected fun openEncounters() {
        (activity as? MainActivity)?.selectTab(MainTab.ENCOUNTERS)
    }

    /**
     * Read from preferences on each access, so it is not cached here.
     */
    override val isPremium: Boolean
        get() = profileRepository.isPremium



    /**
     * The email check comes first: an unverified user sees its dialog and nothing is sent.
     * Otherwise one or more remaining power messages open the send screen, and zero shows the
     * out-of-power dialog.
     */
    private fun sendLorleZo(profile: PublicProfile) {
        if (checkEmailVerified()) return
        if (profileRepository.powerMessagesRemaining2 > 0) {
            lorleZoLauncher.launch(SendLorleZoActivity.createIntent(requireContext(), profile))
        } else {
            OutOfPowerMessagesDialogFragment.create().show(childFragmentManager, "out_of_power_messages")
        }
    }

    fun showBottomSheet() {
        bottomSheetDialog.show()
    }

    /**
     * Returns true when it has shown the verification dialog, meaning the caller should stop, and
     * false when the user is verified.
     */
    protected fun checkEmailVerified(): Boolean {
        val isVerified = viewModel.verifiedState.value
        return if (!isVerified) {
            EmailVerificationLorleZoDialogFragment.create().show(
                childFragmentManager,
                "email_verification_pm"
            )
            true
        } else {
            false
        }
    }

    override val locationState = MutableLiveData<Any>()

    /**
     * The action of the notice shown when some filters are off: every filter is selected again.
     */
    protected fun unlockLikes() {
        viewModel.selectAllFilters()
    }



    /**
     * The order here is: attach both adapters, set the extras, bind the banner, add the listeners,
     * and call setupAdapters last.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = pagingAdapter
        val placeholderAdapter = profileAdapter
        binding.secondaryRecycler.adapter = placeholderAdapter
        // Eight placeholder entries, the integers 0 to 7, fill the loading grid.
        placeholderAdapter.submitList((0 until 8).toList())

        // The adapter extras are set before setupAdapters runs, using keys 25, 1, 2 and 41.
        pagingAdapter.withExtra(25, viewModel.isLikesHistoryEnabled)
        pagingAdapter.withExtra(1, interactionHelper.isWhoLikesMeShowNames)
        pagingAdapter.withExtra(2, interactionHelper.isWhoLikesMeShowPhotos)
        pagingAdapter.withExtra(41, spanCount)

        bindPremiumBanner()

        val swipeRefreshLayout = binding.refreshLayout

        swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = binding.recyclerView.layoutManager
                // With any layout manager other than GridLayoutManager, the listener does nothing.
                val llm = layoutManager as? GridLayoutManager ?: return
                // For example, scrolling down with the first visible position at 5 calls
                // loadNextPage once. Later downward events skip it until an upward or idle scroll,
                // or a position of 1 or less, resets the flag.
                if (dy > 0 && llm.findFirstVisibleItemPosition() > 1) { // check for scroll down
                    if (!loadingMore) {
                        loadNextPage()
                        loadingMore = true
                    }
                } else {
                    loadingMore = false
                }

            }
        })
        // Runs after the base adapter setup, so subclasses can rely on the adapters and listeners
        // already being attached.
        setupAdapters()
    }
}
