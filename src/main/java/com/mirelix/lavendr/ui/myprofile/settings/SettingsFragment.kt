/*
 * Drives a settings screen: taps on option items in the settings list open sub-screens, external
 * pages, sharing, feedback flows or the consent form, and switch changes handle private mode and
 * fingerprint lock. Private mode changes only act while the view model's isPendingSend flag is
 * true. runAndDelayRefresh clears that flag while values are set in code and sets it again 100 ms
 * later, so switch callbacks caused by those writes are ignored. setupViews connects LiveData
 * observers for freeze outcomes, profile reloads, the progress dialog and syncing the fingerprint
 * preference. onCreate posts the hardware and consent-form state. onViewCreated runs a one-off
 * scroll if markScrollPending was called before the view was built.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.databinding.SettingsFragmentBase
import app.ext.observeLiveData
import app.ext.openUrl
import app.ext.showDialogFragment
import app.ext.simulateButtonPress
import app.feedback2.FeedbackEmojiDialog
import app.options.OptionItem
import app.options.SettingsSwitchListener
import app.prefs.sendFeedbackEmail
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import app.settings.FreezeAccountFragment2
import app.settings.FreezeOutcome
import app.settings.NotificationSettingsFragment
import app.settings.ProfileViewModel2
import app.settings.ThemeSettingsFragment
import app.settings.ToggleSettingsFragment
import app.ui.ClientInfo
import app.ui.base.BindingFragment
import api.result.ResourceStatus
import consent.ConsentManager
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.premium.standard.PremiumActivity
import errors.ErrorLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements SettingsSwitchListener, so the options list calls back here for both row taps and
 * switch toggles.
 */
class SettingsFragment : BindingFragment<SettingsFragmentBase>(R.layout.y0), SettingsSwitchListener {
    /**
     * Set by markScrollPending before the view exists and read once in onViewCreated, which resets
     * it.
     */
    private var scrollPending = false
    override val viewModel by viewModel<ProfileViewModel2>()
    private val premiumManager by inject<UserPreferences>()
    private val settingsStore by inject<ClientInfo>()
    private val analytics by inject<EventTracker>()
    private val profileRepository by inject<AppRemoteConfig>()
    private val billingClient by inject<ConsentManager>()

    /**
     * justCheck is passed unchanged to SearchPreferencesFragment.createArguments, unlike the
     * MuteOption path, which opens the same screen with no arguments.
     */
    fun openSearchPreferences(justCheck: Boolean) {
        val args = SearchPreferencesFragment.Companion.createArguments(justCheck)
        addTopFragment(SearchPreferencesFragment::class.java, args)
    }

    /**
     * Dispatches on the OptionItem subtype. Any subtype not listed falls through to a toast of
     * option.toString().
     */
    override fun onSettingsItemClick(option: OptionItem) {
        when (option) {
            is OptionItem.MuteOption -> {
                addTopFragment(SearchPreferencesFragment::class.java)
            }
            is OptionItem.Email -> {
                addTopFragment(EmailSettingsFragment::class.java,
                        EmailSettingsFragment.newInstance(option.data.value))
            }

            is OptionItem.Id -> {
                showToast(option.data.value.toString())
            }

            is OptionItem.ShareOption -> {
                addTopFragment(ChangePasswordFragment::class.java)
            }
            is OptionItem.ToggleOption -> {
                addTopFragment(NotificationSettingsFragment::class.java)
            }
            is OptionItem.ExportOption -> {
                addTopFragment(ToggleSettingsFragment::class.java)
            }
            is OptionItem.PrivateMode -> {
                // Flips the stored value, and null becomes false rather than true: null→false,
                // true→false, false→true.
                with(option.data) { value = value?.not() ?: false }
            }

            is OptionItem.Fingerprint -> {
                // A tap asks for the opposite state: false requests enabling, while true or null
                // requests disabling. Because no button is passed, a failed check cannot reset any
                // switch here.
                val isChecked = option.data.value
                onSettingsItemSwitchChange(option, isChecked == false, null)
            }
            is OptionItem.SortOption -> {
                addTopFragment(ThemeSettingsFragment::class.java)
            }

            is OptionItem.MenuOption -> {
                shareApp()
                analytics.track(AnalyticsEvent.SettingsInviteFriendsTap)
            }

            is OptionItem.BlockOption -> {
                // When the fragment is detached, context is null and no page opens, but the
                // analytics event below is still tracked.
                context?.run {
                    openUrl(settingsStore.ip)
                }
                analytics.track(AnalyticsEvent.FeedbackSettingsTap)
            }
            is OptionItem.RateFeedbackBanner -> {
                showFeedbackSheet()
                analytics.track(AnalyticsEvent.FeedbackBannerTap)
            }
            is OptionItem.LinkOption -> {
                context?.run {
                    openUrl(settingsStore.carrier)
                }
                analytics.track(AnalyticsEvent.SettingsHelpCenter)
            }
            is OptionItem.ProfileOption -> {
                requestReview()
                analytics.track(AnalyticsEvent.SettingsContactUs)
            }
            is OptionItem.ReportOption -> {
                context?.run {
                    openUrl(settingsStore.brand)
                }
                analytics.track(
                    AnalyticsEvent.PrivacyPolicyTap(AnalyticsEvent.PrivacyPolicyTap.PrivacyPolicyOrigin.Settings)
                )
            }
            is OptionItem.SearchOption -> {
                context?.run {
                    openUrl(settingsStore.firmware)
                }
                analytics.track(
                    AnalyticsEvent.TermsOfServiceTap(AnalyticsEvent.PrivacyPolicyTap.PrivacyPolicyOrigin.Settings)
                )
            }
            is OptionItem.TagOption -> {
                addTopFragment(FreezeAccountFragment2::class.java)
            }
            is OptionItem.GridOption -> {
                openSubscriptions()
            }
            is OptionItem.DefaultOption -> {
                val activity = requireActivity()
                // The callback is empty, so the form's outcome is not acted on here.
                billingClient.showForm(activity) { }
            }
            else -> {
                showToast(option.toString())
            }
        }
    }

    private fun requestReview() {
        requireContext().sendFeedbackEmail()
    }

    private fun shareApp() {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            // The share text is a fixed string resource followed by settingsStore.yearText, joined
            // with a space.
            putExtra(Intent.EXTRA_TEXT, "${getString(R.string.A2)} ${settingsStore.yearText}")
            type = "text/*"
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.z2)))
    }

    private fun openSubscriptions() {
        // Opens the store's subscription-management page through a plain ACTION_VIEW intent.
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions")
        val subscriptionsIntent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(subscriptionsIntent)
    }

    private fun showFeedbackSheet() {
        val sheet = FeedbackEmojiDialog.create()
        // The chosen emoji result goes to handleFeedbackResult.
        sheet.setOnEmojiSelectedListener(::handleFeedbackResult)
        showDialogFragment(sheet, "feedback_emoji")
    }

    /**
     * The ACTION_SENDTO "mailto:" selector limits the targets to email apps, while the ACTION_SEND
     * intent still carries the recipient and subject extras. If no app can handle it, the
     * ActivityNotFoundException is logged instead of crashing the screen.
     */
    private fun sendSupportEmail() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.P5)))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.y6))

        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")
        emailIntent.selector = selectorIntent

        try {
            val title = getString(R.string.y6)
            this.startActivity(Intent.createChooser(emailIntent, title))
        } catch (e: ActivityNotFoundException) {
            ErrorLogger.log(e.localizedMessage)
        }
    }

    /**
     * On API 23 and up, posts true to loadingLive only when fingerprint hardware is detected.
     * Otherwise nothing is posted and the view model keeps its current value.
     */
    private fun checkFingerprintHardware() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val fingerprintManager =
                    activity?.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?
            fingerprintManager?.run {
                if (isHardwareDetected) {
                    viewModel.loadingLive.postValue(true)
                }
            }
        }
    }

    /**
     * Only PrivateMode and Fingerprint options react. Other options are ignored.
     */
    override fun onSettingsItemSwitchChange(option: OptionItem, isChecked: Boolean, button: CompoundButton?) {
        if (option is OptionItem.PrivateMode) {
            // While isPendingSend is false, such as during runAndDelayRefresh, private-mode
            // changes are dropped.
            if (viewModel.isPendingSend) {
                handlePremiumToggle(isChecked)
            }
        } else if (option is OptionItem.Fingerprint) {
            if (canUseFingerprint()) {
                with(option.data) { value = isChecked }
                analytics.track(AnalyticsEvent.SettingsLockAppProtection(isChecked))
            } else {
                // The stored value stays as it was, and only the visible switch is turned back
                // off.
                button?.isChecked = false
            }
        }
    }

    /**
     * The checks run in order. A device without a secure lock screen gets the D0 toast even if
     * fingerprints are enrolled, and the E0 toast shows only once the keyguard is secure. Below
     * API 23 it returns false with no toast.
     */
    private fun canUseFingerprint(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val fingerprintManager =
                activity?.getSystemService(Context.FINGERPRINT_SERVICE) as android.hardware.fingerprint.FingerprintManager
        val keyguardManager = activity?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return when {
            !keyguardManager.isKeyguardSecure -> {
                showToastRes(R.string.D0)
                false
            }
            !fingerprintManager.hasEnrolledFingerprints() -> {
                showToastRes(R.string.E0)
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     * Suspends pending sends before refreshing. When the refresh succeeds, the liveProfile
     * observer in setupViews turns them back on.
     */
    private fun reloadAfterChange() {
        viewModel.isPendingSend = false
        viewModel.refreshProfile()
    }

    // Suspends pending sends while the action runs, then re-enables them shortly after.
    private fun runAndDelayRefresh(action: (() -> Unit)? = null) {
        viewModel.isPendingSend = false
        action?.run { invoke() }
        // The no-argument Handler uses the current thread's looper. The 100 ms delay lets switch
        // callbacks caused by the action arrive while the flag is still false.
        Handler().postDelayed({
            viewModel.isPendingSend = true
        }, 100)
    }

    /**
     * Enabling needs premium. Disabling always goes straight to updateSetting(false).
     */
    private fun handlePremiumToggle(isAllChecked: Boolean) = when {
        isAllChecked -> when {
            premiumManager.isPremium2() -> updateSetting(true)
            else -> {
                // photoSetting is reset while sends are suspended, so a switch callback triggered
                // by this write does not re-enter this method. The premium screen then opens.
                runAndDelayRefresh { viewModel.photoSetting.data.value = false }
                startActivity(
                    PremiumActivity.newIntent(requireContext(), PremiumActivity.OpenedFrom.ACCOUNT_SETTINGS, profileRepository)
                )
            }
        }

        else -> updateSetting(isAllChecked)
    }

    /**
     * Persists through the view model and records the new private-mode state in analytics.
     */
    private fun updateSetting(isAllChecked: Boolean) {
        viewModel.updateSendEnabled(isAllChecked)
        analytics.track(AnalyticsEvent.SettingsPrivateMode(isAllChecked))
    }

    /**
     * Both branches first post false to settingsEntry and post z to hasMinProfilesLive. When z is
     * true, the settingsStore.ip page opens; when it is false, the support email chooser opens.
     */
    private fun handleFeedbackResult(z: Boolean) {
        viewModel.settingsEntry.data.postValue(false)
        viewModel.hasMinProfilesLive.postValue(z)
        if (z) {
            context?.run {
                openUrl(settingsStore.ip)
            }
        } else {
            sendSupportEmail()
        }
    }

    fun markScrollPending() {
        this.scrollPending = true
    }

    override fun setupViews() {
        // Confirmed shows a toast and reloads the profile. Dismissed only shows a toast.
        observeLiveData(viewModel.eventBus) {
            if (it is FreezeOutcome.Confirmed) {
                showToastRes(R.string.c6)
                reloadAfterChange()
            } else if (it is FreezeOutcome.Dismissed) {
                showToastRes(R.string.V7)
            }
        }
        observeLiveData(viewModel.liveProfile) {
            // Only a successful result with non-null data re-enables pending sends. Loading and
            // error states leave the flag as it is.
            if (it.status == ResourceStatus.SUCCESS && it.data != null) {
                runAndDelayRefresh()
            }
        }
        observeLiveData(viewModel.resultLive) {
            // The progress dialog follows resultLive exactly: true shows it and false hides it.
            if (it) showProgressDialog() else dismissProgressDialog()
        }
        observeLiveData(viewModel.interestsSetting.data) {
            // Writes the preference only when it differs from the observed value, which avoids
            // redundant writes on each emission.
            if (premiumManager.isFingerprintEnabled2() != it) {
                premiumManager.setFingerprintEnabled(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkFingerprintHardware()
        // Whether the consent form is required is posted once, when the fragment is created.
        viewModel.sendingLive.postValue(billingClient.isFormRequired())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (scrollPending) {
            // The 500 ms delay lets layout finish before scrolling to the header's top and
            // simulating a press on the footer.
            binding.scrollView.postDelayed({
                with(binding) {
                    scrollView.smoothScrollTo(0, header.root.top)
                    footer.rootLayout.simulateButtonPress()
                }
            }, 500)
            // Cleared right away, before the delayed block runs, so the scroll runs only once for
            // each markScrollPending call.
            scrollPending = false
        }
    }
}
