/*
 * Shows the likes history as a paged grid by filling in the hooks of the shared who-likes-me base
 * fragment: the adapter and paging flow, the visibility live data, the empty-state content and the
 * page-load hook. When the view model reports history as disabled, loading a page prompts for
 * premium instead. Filter changes and Refresh events from the view model both refresh the adapter.
 * Every premium path launches PremiumActivity with the HISTORY origin through premiumLauncher.
 */
package app.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.analytics.events.AnalyticsEvent
import app.callback2.PhotoHandler
import app.databinding.ProfileBinding
import app.dialog2.PromptDialog
import app.ext.observeLiveData
import app.ui.adapter.BindingPagingAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity

class LikesFragment : WhoLikesMeGridBaseFragment() {

    /**
     * Lazy because viewLifecycleOwner throws until the fragment's view exists, so the first access
     * must come after the view is created.
     */
    private val adapter: BindingPagingAdapter by lazy {
        BindingPagingAdapter(viewLifecycleOwner, LayoutPicker)
    }

    override val contentVisible: MutableLiveData<Boolean> by lazy {
        // Starts hidden while history is enabled and shown while it is locked; a Refresh event
        // later posts false.
        MutableLiveData(!viewModel.isLikesHistoryEnabled)
    }

    override val fabVisible = MutableLiveData<Boolean>(true)

    override val emptyVisible = MutableLiveData<Boolean>(false)


    override val titleRes: Int
        get() = R.string.P6

    private val filter = LikeSource.History

    override val currentTab get() = filter
    override val pagingAdapter: BindingPagingAdapter
        get() = adapter
    override val pagingFlow
        get() = viewModel.historyPagingFlow

    /**
     * Chooses the row layout from the item alone: null data gets one layout and any non-null item
     * gets the other.
     */
    object LayoutPicker : (Any?) -> Int {
        override fun invoke(data: Any?): Int {
            return if (data == null) {
                R.layout.W0
            } else {
                R.layout.U0
            }
        }
    }

    override fun setupAdapters() {
        val binding = ProfileBinding.inflate(LayoutInflater.from(context))
        binding.setViewModel(viewModel)
        // The sheet is bound to the fragment's own lifecycle, not the view's, and the dialog built
        // here is the one loadNextPage checks before prompting.
        binding.lifecycleOwner = this
        bottomSheetDialog = BottomSheetDialog(requireContext()).apply {
            setContentView(binding.root)
        }
    }

    override fun showEmptyView() {
        state.postValue("empty")
        // Shows the button only when the view model has a non-empty list of filter types whose
        // size differs from the selected filters' size; with 6 types and 2 selected it shows, with
        // 6 of 6 it hides, and with no types it hides.
        fabVisible.postValue(viewModel.getWhoLikesFilterTypes()?.size != viewModel.whoLikesFilterLive.value?.size && !viewModel.getWhoLikesFilterTypes().isNullOrEmpty())
    }

    // Offers premium while the history is locked and no bottom sheet is showing
    override fun loadNextPage() {
        if (!viewModel.isLikesHistoryEnabled && !bottomSheetDialog.isShowing) {
            val premiumDialog = PromptDialog.newInstance(
                getString(R.string.X6),
                getString(R.string.W6),
                R.drawable.C1
            ).apply {
                // Both actions launch premium first and then track a tap with the History origin;
                // they differ only in the event type.
                premiumAction = {
                    startPremium()
                    featureHelper.track(
                        AnalyticsEvent.LikesPremiumPopupGoNowTap(
                            AnalyticsEvent.LikesPremiumTopBannerTap.LikesPremiumOrigin.History
                        )
                    )
                }
                exploreAction = {
                    startPremium()
                    featureHelper.track(
                        AnalyticsEvent.LikesPremiumPopupExploreTap(
                            AnalyticsEvent.LikesPremiumTopBannerTap.LikesPremiumOrigin.History
                        )
                    )
                }
            }
            premiumDialog.show(childFragmentManager, "premium_dialog")
        }
    }

    override fun onPremiumBannerClick() {
        // Same launch as startPremium, but here the banner tap is tracked before launching rather
        // than after.
        featureHelper.track(
            AnalyticsEvent.LikesPremiumTopBannerTap(
                AnalyticsEvent.LikesPremiumTopBannerTap.LikesPremiumOrigin.History
            )
        )
        premiumLauncher.launch(
            PremiumActivity.newIntent(
                requireContext(),
                PremiumActivity.OpenedFrom.HISTORY,
                interactionHelper
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Register the click handler for the adapters
        pagingAdapter.withExtra(19, PhotoHandler<LikesItem> { openProfile(it) })
        showMenu(true)
    }

    override fun setupViews() {
        super.setupViews()
        // Each new filter selection reloads the grid; the empty state gets its first variant when
        // every known type is selected or no types are known, and the unlock variant otherwise.
        observeLiveData(viewModel.whoLikesFilterLive) { filters ->
            pagingAdapter.refresh()
            showMenu(
                viewModel.getWhoLikesFilterTypes()?.size == filters.size || viewModel.getWhoLikesFilterTypes().isNullOrEmpty()
            )
        }
        observeLiveData(viewModel.eventsLive) { event ->
            when (event) {
                WhoLikesMeViewModel.Event.Refresh -> {
                    contentVisible.postValue(false)
                    pagingAdapter.withExtra(25, true)
                    pagingAdapter.refresh()
                }
                else -> {
                    // Other events need no handling here
                }
            }
        }
    }

    private fun startPremium() {
        premiumLauncher.launch(
            PremiumActivity.newIntent(
                requireContext(),
                PremiumActivity.OpenedFrom.HISTORY,
                interactionHelper
            )
        )
    }

    private fun openProfile(it: LikesItem) {
        // Recorded before the launch so that selectedItem already names the tapped item while its
        // profile is open.
        selectedItem = it
        encounterLauncher.launch(
            ProfileActivity.createIntentForProfile(
                requireContext(),
                it.user,
                ProfileActivity.OpenedFrom.HISTORY
            )
        )
    }

    /**
     * Replaces the whole empty-state map; both variants share the drawable under key 13 and differ
     * in their texts, the action under key 7 (openEncounters or unlockLikes) and the flag under
     * key 32.
     */
    private fun showMenu(show: Boolean) {
        if (show) {
            emptyState.value = mapOf(
                35 to getString(R.string.S6),
                9 to getString(R.string.R6),
                7 to { openEncounters() },
                4 to getString(R.string.dd),
                32 to true
                ,
                13 to R.drawable.w0,
            )
        } else {
            emptyState.value = mapOf(
                35 to getString(R.string.W0),
                9 to getString(R.string.V0),
                7 to { unlockLikes() },
                4 to getString(R.string.y0),
                32 to false
                ,
                13 to R.drawable.w0,
            )
        }
    }


}
