/*
 * Shows the grid of people who liked the user, filling WhoLikesMeGridBaseFragment's hooks with a
 * paging adapter, bindings and click handling. Nearly every branch turns on
 * viewModel.isLikesHistoryEnabled. When it is true, a tap opens the tapped profile. When it is
 * false, taps and page loads lead to the premium screen. Filter changes, profile updates and
 * Refresh events arrive through LiveData observers set up in setupViews. These observers drive the
 * shared emptyState, contentVisible, fabVisible and emptyVisible values.
 */
package app.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.analytics.events.AnalyticsEvent
import app.callback2.PhotoHandler
import app.databinding.WhoLikesMeFragmentBinding
import app.dialog2.PromptDialog
import app.ext.observeLiveData
import app.ui.adapter.BindingPagingAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity

class WhoLikesMeFragment : WhoLikesMeGridBaseFragment() {
    /**
     * Lazy because viewLifecycleOwner can only be read once the fragment's view exists; reading it
     * earlier throws IllegalStateException.
     */
    private val adapter by lazy {
        BindingPagingAdapter(
            viewLifecycleOwner,
            LayoutSelector
        )
    }
    override val pagingAdapter: BindingPagingAdapter
        get() = adapter

    /**
     * Read once when the fragment is constructed, so later changes in interactionHelper do not
     * resize the grid.
     */
    override val spanCount: Int = interactionHelper.gridSpanCount().toInt()

    override fun setupAdapters() {
        // This binding is never attached to the fragment's own view; it becomes the content of a
        // bottom sheet, which loadNextPage checks to keep the premium prompt from stacking on top
        // of it.
        val binding = WhoLikesMeFragmentBinding.inflate(LayoutInflater.from(context))
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setContentView(binding.root)
    }

    override val pagingFlow get() = viewModel.whoLikesPagingFlow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 19 is the binding variable id of the item click handler
        pagingAdapter.withExtra(19, PhotoHandler<LikesItem> { item ->
            handleLikeClick(item)
        })
        // With its default argument, this call fills the notice with the history variant before
        // any filter value arrives.
        showOptions()
        viewModel.refreshProfile()
    }

    private val source = LikeSource.WhoLikesMe
    override val currentTab: LikeSource
        get() = source
    /**
     * contentVisible and fabVisible start as opposites, fixed from isLikesHistoryEnabled on first
     * access; only the Refresh event or showEmptyView change them later.
     */
    override val contentVisible by lazy { MutableLiveData(!viewModel.isLikesHistoryEnabled) }

    override val fabVisible by lazy { MutableLiveData(viewModel.isLikesHistoryEnabled) }

    override val titleRes: Int = R.string.Td

    override val emptyVisible = MutableLiveData(false)

    override fun setupViews() {
        super.setupViews()
        // Every filter change reloads the list. The history notice is shown when all filter types
        // are selected or no types exist. For example, with 3 types and 3 selected it is shown;
        // with 3 types and 1 selected, the other notice appears.
        observeLiveData(viewModel.historyFilterLive) {
            pagingAdapter.refresh()
            showOptions(
                viewModel.getHistoryFilterTypes()?.size == it.size || viewModel.getHistoryFilterTypes().isNullOrEmpty()
            )
        }
        observeLiveData(viewModel.myProfileLiveData) {
            emptyVisible.postValue(it)
        }
        // For Refresh, extra 25 is set before refresh() so that the rebound items see it.
        observeLiveData(viewModel.eventsLive) { event ->
            if (event == WhoLikesMeViewModel.Event.Refresh) {
                contentVisible.postValue(false)
                fabVisible.postValue(true)
                pagingAdapter.withExtra(25, true)
                pagingAdapter.refresh()
            }
        }
    }

    private fun handleLikeClick(item: LikesItem) {
        if (viewModel.isLikesHistoryEnabled) {
            // Stored before the profile screen is launched, so that selectedItem names the tapped
            // item while that screen is open.
            selectedItem = item
            encounterLauncher.launch(
                ProfileActivity.createIntentForProfile(
                    requireContext(),
                    item.user,
                    ProfileActivity.OpenedFrom.WHO_LIKES_ME
                )
            )
        } else {
            val intent = PremiumActivity.newIntent(
                requireContext(),
                PremiumActivity.OpenedFrom.WHO_LIKES_ME,
                interactionHelper
            )
            premiumLauncher.launch(intent)
            // Only taps in the blurred, non-history state are tracked.
            featureHelper.track(AnalyticsEvent.LikesWhoBlurredTap)
        }
    }

    private fun launchPremiumScreen() {
        val intent = PremiumActivity.newIntent(
            requireContext(),
            PremiumActivity.OpenedFrom.WHO_LIKES_ME,
            interactionHelper
        )
        premiumLauncher.launch(intent)
    }

    override fun loadNextPage() {
        // Each page load without history raises the prompt again, unless the bottom sheet is
        // showing.
        if (!viewModel.isLikesHistoryEnabled &&
            !bottomSheetDialog.isShowing
        ) {
            val title = getString(R.string.V6)
            val text = getString(R.string.U6)
            val dialog = PromptDialog.newInstance(
                title,
                text,
                icon = R.drawable.S2
            )
            // Both buttons open the same premium screen; they differ only in the analytics event
            // they send.
            dialog.premiumAction = {
                launchPremiumScreen()
                featureHelper.track(
                    AnalyticsEvent.LikesPremiumPopupGoNowTap(
                        AnalyticsEvent.LikesPremiumTopBannerTap.LikesPremiumOrigin.WhoLikes
                    )
                )
            }
            dialog.exploreAction = {
                launchPremiumScreen()
                featureHelper.track(
                    AnalyticsEvent.LikesPremiumPopupExploreTap(
                        AnalyticsEvent.LikesPremiumTopBannerTap.LikesPremiumOrigin.WhoLikes
                    )
                )
            }
            dialog.show(childFragmentManager, "premium_dialog")
        }
    }

    /**
     * The tap is tracked before the premium screen is launched.
     */
    override fun onPremiumBannerClick() {
        featureHelper.track(
            AnalyticsEvent.LikesPremiumTopBannerTap(
                AnalyticsEvent.LikesPremiumTopBannerTap.LikesPremiumOrigin.WhoLikes
            )
        )
        val intent = PremiumActivity.newIntent(
            requireContext(),
            PremiumActivity.OpenedFrom.WHO_LIKES_ME,
            interactionHelper
        )
        premiumLauncher.launch(intent)
    }

    override fun showEmptyView() {
        state.postValue("empty")
        // Example: with 3 filter types and 1 selected, 3 != 1 gives true. With 3 selected, or with
        // no types at all, it gives false. If historyFilterLive has no value yet, the size
        // compares as null, so any non-empty type list gives true.
        fabVisible.postValue(
            (viewModel.getHistoryFilterTypes()?.size != viewModel.historyFilterLive.value?.size &&
                viewModel.getHistoryFilterTypes()?.isNotEmpty() == true)
        )
    }

    // Notice contents keyed by binding variable id
    private fun showOptions(canSeeHistory: Boolean = true) {
        // Both variants use the same keys and the same drawable; the texts, the action under key 7
        // and the flag under key 32 differ.
        if (canSeeHistory) {
            emptyState.value = mapOf(
                35 to getString(R.string.Vd),
                9 to getString(R.string.Ud),
                7 to { openProfileEdit() },
                4 to getString(
                    R.string.jc
                ),
                32 to true,
                13 to R.drawable.T2
            )
        } else {
            emptyState.value = mapOf(
                35 to getString(R.string.W0),
                9 to getString(R.string.V0),
                7 to { unlockLikes() },
                4 to getString(
                    R.string.y0
                ),
                32 to false,
                13 to R.drawable.T2
            )
        }
    }
    /**
     * Picks the item layout: R.layout.W0 for null entries and R.layout.V0 for any non-null item.
     */
    object LayoutSelector : Function1<Any?, Int> {
        override fun invoke(item: Any?) =
            if (item == null) {
                R.layout.W0
            } else {
                R.layout.V0
            }
    }
}
