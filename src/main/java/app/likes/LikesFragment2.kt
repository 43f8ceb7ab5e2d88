/*
 * Hosts a two-page pager of like lists and keeps the shared view model's selected tab in step with
 * the tab strip. The starting tab comes from the fragment arguments. While the view is at least
 * started, it listens to in-app profile events and reloads or refreshes profile data. On view
 * creation it also selects all filters and sets the banner on a second activity-scoped view model.
 */
package app.likes

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.analytics.events.AnalyticsEvent.AdShow.AdTrigger
import app.databinding.TabsPagerBinding
import app.notifications.ProfileEvent
import app.lorlezo.InAppNotificationHandler
import app.remoteconfig.AppRemoteConfig
import app.ui.base.BindingFragment
import app.ui.putEnum
import app.viewmodel.BannerInfo
import app.viewmodel.PremiumViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LikesFragment2 : BindingFragment<TabsPagerBinding>(R.layout.J0),
    TabsPagerAdapter {

    override val viewModel: WhoLikesMeViewModel by activityViewModel()

    private val historyViewModel: PremiumViewModel by activityViewModel()

    private val dataSource: InAppNotificationHandler by inject()

    private val userSession: AppRemoteConfig by inject()

    /**
     * The order here must match LikesPagerAdapter.createFragment: position 0 creates
     * WhoLikesMeFragment and any other position creates LikesFragment. Titles are taken from this
     * list by pager position.
     */
    private val tabs = listOf(LikeSource.WhoLikesMe, LikeSource.History)

    override fun setupViews() {
        val notifications = dataSource.events
        lifecycleScope.launch {
            // Collection stops when the lifecycle drops below STARTED and restarts on return, so
            // events are not handled while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                notifications.collect {
                    if (it == ProfileEvent.ProfileReset) {
                        viewModel.reloadProfile()
                    }
                    if (it is ProfileEvent.EmailVerification &&
                        it.status == EmailVerificationStatus.APPROVED
                    ) {
                        viewModel.myProfileRepository.refresh()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The active tab is stored as the ordinal of its LikeSource
        val arguments = arguments
        val selectedTab = if (arguments != null) {
            val index = arguments.getInt("active_tab")
            // A negative stored value falls back to WhoLikesMe. A missing key reads as 0, which is
            // the first LikeSource constant.
            if (index >= 0) LikeSource.values()[index] else LikeSource.WhoLikesMe
        } else {
            LikeSource.WhoLikesMe
        }
        setupTabs(selectedTab)
        viewModel.selectAllFilters()

        historyViewModel.setBanner(BannerInfo(
            placement = userSession.bannerAdConfig.wlmPlacement,
            trigger = AdTrigger.WhoLikesMe
        ))
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = getString(tabs[position].titleResId)
    }

    private fun setupTabs(selectedTab: LikeSource) {
        // The tab is selected here directly because moving to position 0 does not fire
        // onTabSelected when that tab is already selected.
        viewModel.selectTab(selectedTab)
        val pager = binding.pager
        // The adapter must be set before attach(), because TabLayoutMediator throws if the pager
        // has no adapter.
        pager.adapter = LikesPagerAdapter(this, tabs.size)
        TabLayoutMediator(binding.tabs, pager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()
        // The pager does not restore its own position; the starting page always comes from the
        // arguments via setCurrentItem below. A limit of 2 keeps both pages alive.
        pager.isSaveEnabled = false
        pager.offscreenPageLimit = 2
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.selectTab(tabs[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // With smooth scrolling off, the pager jumps straight to the page. For example, History is
        // at index 1 in tabs.
        binding.pager.setCurrentItem(tabs.indexOf(selectedTab), false)
    }

    class LikesPagerAdapter(fragment: Fragment, private val tabCount: Int) :
        FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = tabCount

        override fun createFragment(position: Int): Fragment = if (position == 0) {
            WhoLikesMeFragment()
        } else {
            LikesFragment()
        }
    }

    companion object {

        fun newInstance(activeTab: LikeSource) = LikesFragment2().apply {
            arguments = Bundle().apply { putEnum("active_tab", activeTab) }
        }
    }
}
