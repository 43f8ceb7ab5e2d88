/*
 * Hosts the settings screen in a SettingsFragment tagged with its class name. An optional
 * PremiumItem extra then steers that fragment: some items open search preferences and one marks a
 * scroll as pending. Each onCreate installs the Koin fragment factory, adds the fragment only on a
 * fresh start, and then applies the extra and logs a screen view.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import app.options.PremiumItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.prefs.UserPreferences
import app.settings.SettingsView
import app.settings.SettingsViewModel
import org.koin.androidx.fragment.android.setupKoinFragmentFactory as setup

class MySettingsActivity : ToolbarActivity(R.layout.activity_my_settings, ActivityTitleRes.up, true), SettingsView {
    companion object IntentFactory {
        fun createIntent(context: Context, premiumItem: PremiumItem? = null): Intent {
            return Intent(context, MySettingsActivity::class.java).apply {
                // CLEAR_TOP makes an existing instance in the task come forward, and the
                // activities above it are cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The extra is added only for a non-null item, so applyPremiumItem reads null when
                // it is absent.
                premiumItem?.let { putExtra("premium_item", premiumItem) }
            }
        }
    }

    override val viewModel by viewModel<SettingsViewModel>()

    private val settingsRepository: UserPreferences by inject()

    private val analyticsTracker: EventTracker by inject()

    /**
     * The non-null cast throws if no fragment has the tag set in showSettingsFragment.
     */
    private val settingsFragment: SettingsFragment
        get() = supportFragmentManager.findFragmentByTag(SettingsFragment::class.java.name) as SettingsFragment

    /**
     * Only FILTERS, TRAVELING_LOCATION and PRIVATE_MODE have an effect; other items are ignored.
     * The extra stays on the intent, so it is applied again after recreation.
     */
    private fun applyPremiumItem() {
        val item = intent.getSerializableExtra("premium_item") as? PremiumItem

        if (item != null) {
            if (item == PremiumItem.FILTERS) {
                settingsFragment.openSearchPreferences(justCheck = false)
            }

            if (item == PremiumItem.TRAVELING_LOCATION) {
                settingsFragment.openSearchPreferences(justCheck = true)
            }

            if (item == PremiumItem.PRIVATE_MODE) {
                settingsFragment.markScrollPending()
            }
        }
    }

    private fun showSettingsFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, SettingsFragment::class.java, null, SettingsFragment::class.java.name)
        // commitNow attaches the fragment synchronously, so the tag lookup in applyPremiumItem,
        // which runs straight after, can find it.
        transaction.commitNow()
    }

    override fun onViewReady() {}

    override fun handleNavigateUp() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setup()

        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the tagged fragment itself, so adding it
        // again is skipped.
        if (savedInstanceState == null) {
            showSettingsFragment()
        }

        applyPremiumItem()

        // This runs on every onCreate, including after a configuration change.
        analyticsTracker.trackScreen(AnalyticsEvent.ScreenView.Screen.Settings)
    }
}
