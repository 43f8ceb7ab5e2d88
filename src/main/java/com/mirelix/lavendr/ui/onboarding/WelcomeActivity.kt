package com.mirelix.lavendr.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.getAndroidId
import app.ext.openUrl
import app.facebook.FacebookLoginHelper
import app.onboarding.facebook.FacebookUnavailableDialog
import app.ui.ClientInfo
import app.ui.onboarding.WelcomeContent
import com.google.android.exoplayer2.ExoPlayer
import com.mirelix.lavendr.activity.MainActivity
import com.mirelix.lavendr.entity.MembershipEntity
import com.mirelix.lavendr.ui.onboarding.facebook.FacebookRecoverActivity
import com.mirelix.lavendr.ui.onboarding.guide.OnboardingGuideActivity
import onboarding.OnboardingType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.theme2.SurgeComposeTheme

/**
 * The signed-out landing screen: Facebook, e-mail sign-up and sign-in start here.
 */
class WelcomeActivity : AppCompatActivity() {
    private val viewModel: FacebookConnectViewModel by viewModel()
    private val eventTracker: EventTracker by inject()
    private val clientInfo: ClientInfo by inject()
    private val facebookLogin: FacebookLoginHelper by inject()
    private lateinit var exoPlayer: ExoPlayer

    // Sign-in finishes with RESULT_OK once the account is signed in.
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            onSignedIn()
        }
    }

    // A recovered account signs in with the e-mail the recovery screen returns.
    private val recoverLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(FacebookRecoverActivity.EXTRA_RESULT_EMAIL)?.let {
            signInLauncher.launch(SignInActivity.createIntent(this, it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventTracker.trackScreen(AnalyticsEvent.ScreenView.Screen.Welcome)
        exoPlayer = ExoPlayer.Builder(this).build()
        lifecycle.addObserver(facebookLogin)
        facebookLogin.loginWithCallbacks(
            onSuccess = { viewModel.connectFacebook(it.accessToken.token, getAndroidId()) },
            onCancel = { viewModel.setLoading(false) },
            onError = { viewModel.setFacebookUnavailableDialogVisible(true) }
        )
        viewModel.events.observe(this) { result ->
            when (result) {
                is FacebookConnectResult.Success -> onFacebookConnected(result.membershipEntity)
                is FacebookConnectResult.Error -> viewModel.setFacebookUnavailableDialogVisible(true)
            }
        }
        setContent {
            val state by viewModel.stateFlow.collectAsState()
            SurgeComposeTheme {
                WelcomeContent(
                    exoPlayer = exoPlayer,
                    onLoginClick = {
                        eventTracker.track(AnalyticsEvent.OnboardingLoginTap)
                        signInLauncher.launch(SignInActivity.createIntent(this))
                    },
                    onSignUpClick = { startSignUp() },
                    onFacebookClick = {
                        eventTracker.track(AnalyticsEvent.OnboardingSignUpTap(AnalyticsEvent.OnboardingSignUpTap.SignUpTapMethod.Facebook))
                        viewModel.setLoading(true)
                        facebookLogin.login(this)
                    },
                    onPrivacyClick = {
                        eventTracker.track(AnalyticsEvent.PrivacyPolicyTap(AnalyticsEvent.PrivacyPolicyTap.PrivacyPolicyOrigin.Welcome))
                        openUrl(clientInfo.brand)
                    },
                    onTermsClick = {
                        eventTracker.track(AnalyticsEvent.TermsOfServiceTap(AnalyticsEvent.PrivacyPolicyTap.PrivacyPolicyOrigin.Welcome))
                        openUrl(clientInfo.firmware)
                    }
                )
                FacebookUnavailableDialog(
                    showDialog = state.showFacebookUnavailableDialog,
                    setShowDialog = viewModel::setFacebookUnavailableDialogVisible,
                    onEmailSignUp = {
                        viewModel.setFacebookUnavailableDialogVisible(false)
                        startSignUp()
                    },
                    onRecoverAccount = {
                        viewModel.setFacebookUnavailableDialogVisible(false)
                        recoverLauncher.launch(FacebookRecoverActivity.createIntent(this))
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        exoPlayer.release()
        super.onDestroy()
    }

    private fun startSignUp() {
        eventTracker.track(AnalyticsEvent.OnboardingSignUpTap(AnalyticsEvent.OnboardingSignUpTap.SignUpTapMethod.Email))
        startActivity(OnboardingGuideActivity.createIntent(this, OnboardingType.SIGNUP))
    }

    // A new Facebook member completes the profile in the onboarding guide first.
    private fun onFacebookConnected(membership: MembershipEntity) {
        if (membership.isNewUser) {
            startActivity(OnboardingGuideActivity.createIntent(this, OnboardingType.FACEBOOK, membership))
            finish()
        } else {
            onSignedIn()
        }
    }

    private fun onSignedIn() {
        eventTracker.track(AnalyticsEvent.OnboardingLoggedIn)
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    companion object FACTORY {
        private const val EXTRA_UNFROZEN = "extra_unfrozen"

        fun createIntent(context: Context, isUnfrozen: Boolean = false): Intent =
            Intent(context, WelcomeActivity::class.java)
                .putExtra(EXTRA_UNFROZEN, isUnfrozen)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
