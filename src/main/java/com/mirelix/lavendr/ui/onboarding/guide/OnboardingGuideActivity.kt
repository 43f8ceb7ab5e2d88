/*
 * Hosts the onboarding guide screen and connects it to two activity-scoped view models. While the
 * activity is at least started, it collects the profile and passes each value to updateProfile,
 * and it collects the registration state, passing errors to handleError. setContent renders
 * GuideRoute from the view models' state flows. The screen's callbacks go to view model methods,
 * local helpers or analytics. Registration starts only when the screen calls onSubmit, which
 * passes the device's Android ID.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsEvent.ScreenView.Screen
import app.ext.getAndroidId
import dagger.hilt.android.AndroidEntryPoint
import emailverification.EmailVerificationViewModel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OnboardingGuideActivity : BaseActivity() {

    /**
     * Both view models are scoped to this activity, so they keep their state across configuration
     * changes.
     */
    private val viewModel: OnboardingViewModel by viewModels()
    private val emailVerificationViewModel: EmailVerificationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity stops and restarts it on the
            // next start, so the current profile is passed to updateProfile again after each
            // restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.profile.collect { value ->
                    updateProfile(
                        name = value.name,
                        birthDate = value.birthDate,
                        about = value.about,
                    )
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // clearErrorState runs after every emitted value, not only after errors, so each
                // collected error reaches handleError once and then the state is cleared.
                viewModel.state.collect { value ->
                    // Surface the error on registration failure
                    if (value is RegistrationResult.RegistrationError) {
                        handleError(value.error)
                    }

                    // Reset the error state after every emission
                    viewModel.clearErrorState()
                }
            }
        }

        setContent {
            MaterialTheme {
                // The delegated read recomposes GuideRoute whenever the verification UI state
                // changes, and collection pauses while the activity is stopped.
                val emailState by emailVerificationViewModel.uiState.collectAsStateWithLifecycle()
                GuideRoute(
                    isScreenActive = true,
                    isLoading = viewModel.progress.collectAsStateWithLifecycle().value == OnboardingViewModel.Progress.Loading,
                    emailVerificationState = emailState,
                    profile = viewModel.profile.collectAsStateWithLifecycle().value,
                    photoUploadState = viewModel.photoUploadState.collectAsStateWithLifecycle().value,
                    validator = viewModel.validateObj,
                    noFacePicOnboarding = viewModel.isAndroid16OrUp && viewModel.validateObj.isOnboardingNoFacePicEnabled(),
                    onAddMorePhotos = { analytics.logScreen(Screen.AddMorePhotos) },
                    onAboutChange = viewModel::onAboutChange,
                    onNameSaved = { updateProfile(name = it) },
                    onAboutSaved = { updateProfile(about = it) },
                    onBirthDateSaved = { updateProfile(birthDate = it) },
                    onOpenEmailApp = this@OnboardingGuideActivity::openMailAppAndTrack,
                    onResendVerificationEmail = emailVerificationViewModel::resendEmailVerification,
                    onSendVerificationEmail = emailVerificationViewModel::sendEmailVerification,
                    onEmailChange = this@OnboardingGuideActivity::onEmailChange,
                    onDismissLimitDialog = emailVerificationViewModel::onDismissLimitReachedDialog,
                    onOpenSupport = { email -> openSupportMessage(email = email) },
                    onOnboardingGiftAction = { analytics.logScreen(Screen.OnboardingGiftDialog) },
                    onNoFacePicAction = { analytics.logScreen(Screen.OnboardingNoFacePic) },
                    onStepCompleted = { analytics.logEvent(AnalyticsEvent.GuideStepCompleted) },
                    onStepSkipped = { analytics.logEvent(AnalyticsEvent.GuideStepSkipped) },
                    onSubmit = { viewModel.register(getAndroidId(this@OnboardingGuideActivity)) },
                    onNameChange = viewModel::onNameChange,
                    onDateStringChange = viewModel::onDateStringChange,
                    onDateValid = viewModel::onDateValid,
                    validBirthDate = viewModel.validateObj::isBirthDateValid
                )
            }
        }
    }

    /**
     * Reads the verification email at click time rather than the value captured during
     * composition.
     */
    private fun openMailAppAndTrack() {
        openEmailApp(emailVerificationViewModel.uiState.value.email)
    }

    private fun onEmailChange(email: String) {
        val profile = viewModel.profile.value
        // fromOnboarding is true only when the profile's emailCheckCount is zero, so a count of 2
        // gives false.
        val fromOnboarding = profile.emailCheckCount == 0
        val encodedEmail = Uri.encode(email)
        openChangeEmailActivity(
            email = encodedEmail,
            fromOnboarding = fromOnboarding
        )
    }
}
