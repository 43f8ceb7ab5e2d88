/*
 * Shows the feed list, routes each tapped item to a screen chosen by its feed type, and supports
 * swipe-to-delete with an undo snackbar. All list state lives in the activity-scoped
 * FeedViewModel2: feedList is what the adapter shows, while feedViews holds items swiped away but
 * not yet removed. A swipe moves an item out of feedList and into feedViews. The snackbar then
 * either restores it on undo or calls removeNotification once dismissed. Each resume also rebuilds
 * the special-offer card through pendingUpdates and loading.
 */
package app.feed

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.choice.state.SwipeDeleteCallback
import app.databinding.MainScreenBinding
import app.ext.observeLiveData
import app.callback2.PhotoHandler
import logging.Logger
import app.deeplink.SpecialOfferManager
import app.prefs.ActivityHelper
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.ui.adapter.ComposeListAdapter
import app.ui.base.BindingFragment
import app.viewmodel.BannerInfo
import app.viewmodel.PremiumViewModel
import com.google.android.material.snackbar.Snackbar
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.ShareFeelingActivity
import com.mirelix.lavendr.model.entity.view.BirthdayFeed
import com.mirelix.lavendr.model.entity.view.FeedView
import com.mirelix.lavendr.model.entity.view.FeelingsFeed
import com.mirelix.lavendr.model.entity.view.LorleZoFeed
import com.mirelix.lavendr.model.entity.view.ProfileVerificationFeed
import com.mirelix.lavendr.model.entity.view.RemoteFeed
import com.mirelix.lavendr.model.entity.view.SpecialOfferFeed
import com.mirelix.lavendr.model.entity.view.User
import com.mirelix.lavendr.ui.power_messages.ShowLorleZoActivity
import com.mirelix.lavendr.ui.premium.discount.SpecialOfferPremiumActivity
import com.mirelix.lavendr.ui.profile.ProfileActivity
import com.mirelix.lavendr.ui.verification.ProfileVerificationActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FeedFragment : BindingFragment<MainScreenBinding>(R.layout.fragment_feed), FeedHost {

    /**
     * Scoped to the host activity, so the same feed state is shared with anything else in that
     * activity that reads this view model.
     */
    override val viewModel: FeedViewModel2 by activityViewModel()

    private val talroVanViewModel: PremiumViewModel by activityViewModel()

    private val specialOfferManager: SpecialOfferManager by inject()

    private val analytics: EventTracker by inject()

    private val session: UserPreferences by inject()

    private val config: AppRemoteConfig by inject()

    // 19 is the item layout's binding variable for the click handler
    private val adapter: ComposeListAdapter = ComposeListAdapter(
        this,
        { _: Any -> R.layout.item_feed }
    ).withExtra(19, object : PhotoHandler<FeedView> {
        // Picks the destination with a type check on item.feed; unknown types open nothing.
        override fun onSelected(item: FeedView) {
            when (item.feed) {
                is LorleZoFeed -> openLorleZo(item.feed as LorleZoFeed)
                is BirthdayFeed -> openProfile((item.feed as BirthdayFeed).user)
                is RemoteFeed -> openRemoteFeed(item.feed as RemoteFeed)
                is FeelingsFeed -> openFeelings((item.feed as FeelingsFeed).user)
                is ProfileVerificationFeed -> openVerification()
                else -> Unit
            }
            // Runs for every tapped item, including unhandled types, so tapping always deletes the
            // notification after any navigation.
            viewModel.deleteNotification(item)
        }
    })

    /**
     * Lazy because it needs requireContext(); it is first read in onViewCreated, when the fragment
     * is attached, and is then reused for the fragment's lifetime.
     */
    private val swipeCallback: SwipeDeleteCallback by lazy {
        val context = requireContext()
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete)!!
        val background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.swipe_delete_background))

        SwipeDeleteCallback(
            context,
            ItemTouchHelper.START or ItemTouchHelper.END,
            icon,
            background,
            { true },
            { viewHolder ->
                val position = viewHolder.bindingAdapterPosition
                // Looks up the swiped item in feedList by its adapter position; nothing happens if
                // the list is null or has no entry there. The item is added to feedViews before
                // the snackbar removes it from the visible list.
                viewModel.feedList.value?.get(position)?.let { deletedModel ->
                    viewModel.feedViews.add(deletedModel)
                    showDeleteSnackbar(deletedModel, position)
                }
            }
        )
    }

    override fun getAdapter(): ComposeListAdapter = adapter

    override fun openSpecialOffer() {
        startActivity(SpecialOfferPremiumActivity.createIntent(requireContext(), SpecialOfferPremiumActivity.OpenedFrom.FEED))
    }

    override fun setupViews() {
        // This observer only tags the logger; the profile value is read later by openVerification.
        observeLiveData(viewModel.profile) {
            Logger.tag(javaClass.simpleName)
        }
        // Any new feed emission, including the list edits made by swipe and undo, marks every item
        // as read.
        observeLiveData(viewModel.feedList) {
            viewModel.markAllAsRead()
        }
    }

    override fun openShareFeeling() {
        analytics.trackEvent(AnalyticsEvent.FeedFabFeelingsTap)
        startActivity(ShareFeelingActivity.createIntent(requireContext()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.Feed)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the special-offer card each time the fragment returns to the foreground.
        updateSpecialOffer()
        ActivityHelper.refresh(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attaches swipe handling to this view's RecyclerView; it runs again with each new view.
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        talroVanViewModel.setBanner(
            BannerInfo(
                config.bannerAdConfig.feedOrTalroVanPlacement,
                AnalyticsEvent.AdShow.AdTrigger.TalroVanFeed
            )
        )
    }

    private fun openLorleZo(feed: LorleZoFeed) {
        // Opens nothing when the feed has no sender.
        feed.user?.let { sender ->
            startActivity(
                ShowLorleZoActivity.newIntent(
                    requireContext(),
                    sender.id,
                    sender.name,
                    sender.thumbnails.small,
                    feed.message,
                    true,
                    ProfileActivity.OpenedFrom.FEED,
                    feed.key
                )
            )
        }
    }

    private fun openVerification() {
        // Already verified users are not sent to verification again
        if (viewModel.profile.value?.data?.verifications?.isPhotoApproved == true) {
            return
        }
        startActivity(ProfileVerificationActivity.createIntent(requireContext()))
    }

    private fun openRemoteFeed(feed: RemoteFeed) {
        // Items without a URL open nothing.
        if (feed.url != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(feed.url)))
        }
    }

    private fun updateSpecialOffer() {
        viewModel.pendingUpdates.value = SpecialOfferFeed(
            getString(R.string.special_offer_discount, specialOfferManager.offerFor().discountPercent),
            getString(specialOfferManager.currentSeason().titleRes),
            specialOfferManager.currentSeason().imageRes
        )
        // The loading flag is set from whether the offer window is open, not from any load in
        // progress.
        viewModel.loading.value = specialOfferManager.isWithinOfferWindow()
    }

    private fun showDeleteSnackbar(notification: FeedView, position: Int) {
        val deleteCallback = object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                super.onDismissed(snackbar, event)
                viewModel.removeNotification(notification)
            }
        }
        // minus removes the first matching item, so the row disappears right away while deletion
        // waits for the snackbar.
        viewModel.feedList.value = viewModel.feedList.value?.minus(notification)
        Snackbar.make(binding.coordinatorLayout, getString(R.string.feed_deleted), Snackbar.LENGTH_LONG).apply {
            // Example: for feedList [A, B, C] with B swiped at position 1, the list shows [A, C].
            // Undo inserts B back at index 1, giving [A, B, C].
            setAction(getString(R.string.undo)) {
                // Undo: put the item back where it was and cancel the pending delete
                viewModel.feedViews.remove(notification)
                val data = viewModel.feedList
                data.postValue(data.value?.toMutableList()?.apply { add(position, notification) })
                // Removing the callback inside the action keeps the dismissal that follows an undo
                // tap from reaching removeNotification.
                removeCallback(deleteCallback)
            }
            // Without undo, removeNotification runs once the snackbar is dismissed, whether it
            // times out or is swiped away.
            addCallback(deleteCallback)
            show()
        }
    }

    private fun openProfile(user: User) {
        startActivity(ProfileActivity.createIntentForUserId(requireContext(), user.id, ProfileActivity.OpenedFrom.FEED))
    }

    private fun openFeelings(user: User) {
        // A user's own feeling opens the share screen instead of their profile.
        if (user.id == session.userId) {
            startActivity(ShareFeelingActivity.createIntent(requireContext()))
        } else {
            startActivity(ProfileActivity.createIntentForUserId(requireContext(), user.id, ProfileActivity.OpenedFrom.FEED))
        }
    }

    companion object {

        /**
         * Takes no arguments; all state comes from the activity-scoped view models and injected
         * services.
         */
        fun create(): FeedFragment = FeedFragment()
    }
}
