/*
 * Shows a Compose debug menu in which each entry pairs a text label with a lambda that opens a
 * screen, shows a dialog or rewrites a stored preference flag. The settings toggle and the profile
 * state come from injected objects and are collected as Compose state, so the menu recomposes when
 * either changes. Launch and show helpers below are called only from those lambdas, and dialogs
 * attach to supportFragmentManager under their own tags.
 */
package com.mirelix.lavendr.utility.debug

import app.account.ProfileApi
import app.account.ProfilesState
import ads2.AppLovinInitializer
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.asFlow
import app.avatar.OutOfPowerMessagesDialogFragment
import com.mirelix.lavendr.activity.PrivateInstagramErrorActivity
import com.mirelix.lavendr.ui.match.MatchActivity
import com.mirelix.lavendr.ui.onboarding.guide.OnboardingGuideActivity
import com.mirelix.lavendr.ui.premium.discount.SpecialOfferPremiumActivity
import com.mirelix.lavendr.ui.verification.ProfileVerificationActivity
import consent.ConsentManager
import app.debug.DebugMenuScreen
import emailverification.EmailVerificationLorleZoDialogFragment
import belreno.BelreNoDialog
import app.notifications.isNotificationsEnabled
import onboarding.OnboardingType as OnboardingEntryPoint
import org.koin.android.ext.android.inject
import app.lorlezo.NotificationHelper
import app.prefs.UserPreferences
import swiping.SuggestLorleZoDialog
import swiping.UploadFacePicDialogFragment
import app.theme2.SurgeComposeTheme
import app.ui.showToastMessage
import com.mirelix.lavendr.model.entity.profile.PublicProfile

class DebugToolsActivity : AppCompatActivity() {

    /**
     * Koin resolves these three dependencies lazily, on first access inside onCreate or a menu
     * action; this one is a UserPreferences instance and backs both the toggle and every settings
     * entry.
     */
    private val settingsViewModel: UserPreferences by inject()
    private val debugRepository: ProfileApi by inject()
    private val consentManager: ConsentManager by inject()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            SurgeComposeTheme {
                // The LiveData is turned into a Flow so Compose can collect it, and
                // isBugseeEnabled seeds the switch before the first emission arrives.
                val checked by settingsViewModel.bugseeEnabledLiveData2.asFlow().collectAsState(initial = settingsViewModel.isBugseeEnabled)
                // Compose only provides collectAsState() without an initial value for a StateFlow,
                // so the current profile state is available right away; the last menu entry
                // captures it.
                val profilesState by debugRepository.observeProfile().collectAsState()
                
                // Both lists are rebuilt on every recomposition, so each lambda captures the state
                // values of that composition rather than stale ones.
                val menuItems = listOf(
                    "Likes limit dialog" to { showBelreNoDialog() },
                    "Push encounter notification" to { sendEncounterPush() },
                    "Show private IG error screen" to { launchPrivateInstagramError() },
                    "🔄 Reset consent" to { resetConsent() },
                    "🚧 Open Applovin debuger" to { openAdsDebuggerScreen() },
                    "Start onboarding" to { launchOnboardingGuide() },
                    "Open Face Pic dialog" to { showFacePicDialog() },
                    "Match Screen" to { openMatchScreenDemo() },
                    "Lorlezo email varification" to { showEmailVerificationDialog() },
                    "Open special offer" to { openSpecialOfferPremium() },
                    "Out of PM dialog" to { showOutOfPowerMessagesDialog() },
                    "Profile verification" to { launchProfileVerification() },
                    "Suggest Power Message" to { showSuggestLorleZoDialog(profilesState) }
                )

                // These entries write preference values directly; the last two labels embed values
                // read when the list is built.
                val settingsItems = listOf(
                    "Onboarding Gift not received" to { settingsViewModel.setOnboardingGiftPending(true) },
                    "Tutorial not showed" to { settingsViewModel.setTutorialShowed(false) },
                    "Feedback Reset" to {
                        // Four separate feedback values are cleared together, with the emoji reset
                        // to 0.
                        settingsViewModel.setFeedBackDialogDeclined(false)
                        settingsViewModel.setFeedBackDialogAlreadyAccepted(false)
                        settingsViewModel.setFeedbackGiven(false)
                        settingsViewModel.setFeedbackEmoji(0)
                    },
                    "Power Message Tooltip not Showed" to { settingsViewModel.setLorleZoTooltipShowed(false) },
                    "Hide Power Message Tooltip" to { settingsViewModel.setLorleZoTooltipShowed(true) },
                    "Feedback in settings not given" to { settingsViewModel.setFeedbackGiven(false) },
                    "Rewind premium dialog reset" to { settingsViewModel.setRewindPremiumDialogShown(false) },
                    "Reset all tooltips" to {
                        // Clears three tooltip flags; the Power Message one is the same setter
                        // that two single entries above also use.
                        settingsViewModel.setFilterTooltipShowed(false)
                        settingsViewModel.setRewindTooltipShowed(false)
                        settingsViewModel.setLorleZoTooltipShowed(false)
                    },
                    "Reset swipes count ${settingsViewModel.numberOfSwipes2}" to { settingsViewModel.setFilterAgeBottom(0) },
                    "Reset Inactivity pushes ${settingsViewModel.isInactivityNotificationSet}" to { settingsViewModel.setInactivityNotificationSet(false) }
                )
                // The toggle writes through setBugseeEnabled, and the change comes back to the
                // switch through the observed LiveData rather than through local state.
                DebugMenuScreen(
                    onBack = { finish() },
                    items = menuItems,
                    settingsItems = settingsItems,
                    checked = checked,
                    onCheckedChange = { settingsViewModel.setBugseeEnabled(it) }
                )
            }
        }
    }

    /**
     * Runs on every resume, so after returning from system settings with notifications turned on
     * the toast is no longer shown.
     */
    override fun onResume() {
        super.onResume()
        if (!isNotificationsEnabled()) {
            showToastMessage("Enable notifications to see Chucker HTTP logs.")
        }
    }

    private fun launchPrivateInstagramError() {
        val intent = PrivateInstagramErrorActivity.createIntent(this)
        startActivity(intent)
    }

    private fun launchOnboardingGuide() {
        startActivity(OnboardingGuideActivity.createIntent(this, OnboardingEntryPoint.SIGNUP))
    }
    
    private fun launchProfileVerification(){
        startActivity(ProfileVerificationActivity.createIntent(this, false))
    }

    private fun resetConsent() {
        // Consent reset is delegated entirely to the injected ConsentManager.
        consentManager.reset()
    }

    private fun sendEncounterPush() {
        // Without notification permission the method shows a toast and returns early, so
        // NotificationHelper.onInit is never reached.
        if (!isNotificationsEnabled()) {
            showToastMessage("Enable notifications to send push")
            return
        }

        NotificationHelper.onInit(this)
    }

    private fun openAdsDebuggerScreen() {
        // The debugger UI is opened through AppLovinInitializer with this activity as context.
        AppLovinInitializer.showDebugger(this)
    }


    private fun showEmailVerificationDialog() {
        val fragment = EmailVerificationLorleZoDialogFragment.create()
        // The tag identifies this dialog instance in supportFragmentManager.
        fragment.show(supportFragmentManager, "email_verification_pm")
    }

    private fun showFacePicDialog() {
        UploadFacePicDialogFragment
            .newInstance(1)
            .show(supportFragmentManager, "upload_face_pic")
    }

    private fun showBelreNoDialog() {
        // The end time is ten seconds ahead of now; for example, a current time of 1,000,000 ms
        // gives 1,010,000 ms.
        val endDate = System.currentTimeMillis() + 10000
        BelreNoDialog.newInstance(endDate).show(supportFragmentManager, "likes_limit")
    }

    /**
     * Opens the match screen with fixed sample arguments instead of a real match.
     */
    private fun openMatchScreenDemo() {
        val name = "Alex"
        val imageUrl = "https://cdn.example/profile.jpg"
        val accessId = "mJIqimT|Or=_1*X7xCxCTK}mwb9aI^AGo#9uEmaiNI\$*rrs;E3xH"
        val initialMessageId = 43782L
        val intent = MatchActivity.createIntent(this, name, imageUrl, accessId, initialMessageId)
        startActivity(intent)
    }

    private fun showOutOfPowerMessagesDialog() {
        OutOfPowerMessagesDialogFragment.create()
            .show(supportFragmentManager, "out_of_power_messages")
    }

    private fun showSuggestLorleZoDialog(profiles: ProfilesState) {
        // A state other than ProfilesData passes null to the dialog, and so does a loaded but
        // empty profile list.
        val profile = (profiles as? ProfilesState.ProfilesData)?.profiles?.firstOrNull() as? PublicProfile
        // A first element that is not a PublicProfile also becomes null through the safe cast. The
        // dialog is added with a null tag, so it cannot be found again by tag.
        SuggestLorleZoDialog.newInstance(profile)
            .show(supportFragmentManager, null)
    }

    private fun openSpecialOfferPremium() {
        // PROFILE is passed as the origin value that the special offer screen receives.
        val intent = SpecialOfferPremiumActivity.createIntent(
            this,
            SpecialOfferPremiumActivity.OpenedFrom.PROFILE
        )
        startActivity(intent)
    }

    companion object {
    }
}
