/*
 * Sign-in screen that submits the form through SignUpViewModel and returns the outcome to its
 * caller. onCreate logs the screen view and pre-fills the email from the intent. onLoginClick
 * passes getAndroidId() to submit. onViewReady maps each SignInResult either to a RESULT_OK reply
 * carrying the membership entity or to an error toast. The forgot-password path passes the current
 * email on to ForgotPasswordActivity.
 */
package com.mirelix.lavendr.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle

import api.result.ErrorCode

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.getAndroidId
import app.ext.observeWith
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity

import com.mirelix.lavendr.R

import app.ui.onboarding.OnboardingPresenter

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignInActivity : ToolbarActivity(R.layout.C, ActivityTitleRes.up), OnboardingPresenter {

    companion object {
        private const val EXTRA_EMAIL = "extra_email"

        fun createIntent(context: Context, email: String? = null): Intent =
            Intent(context, SignInActivity::class.java)
                .putExtra(EXTRA_EMAIL, email)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override val viewModel by viewModel<SignUpViewModel>()

    private val eventTracker: EventTracker by inject()

    override fun onViewReady() {
        observeWith(viewModel.events) {
            when (it) {
                is SignInResult.SignInSuccess -> {
                    val intent = Intent()
                    // The caller reads the membership entity back under this key from the result
                    // intent. The entity may be null.
                    intent.putExtra("extra_membership_entity", it.membershipEntity)
                    setResult(RESULT_OK, intent)
                    finish()
                }
                is SignInResult.SignInError -> {
                    // When handleAccountBlock returns true the error is already dealt with, so no
                    // toast is shown.
                    if (!handleAccountBlock(it.errorType)) {
                        // Every error code other than invalid credentials gets the generic
                        // R.string.c6 toast.
                        when (it.errorType?.typeString) {
                            ErrorCode.ERROR_INVALID_CREDENTIALS.code -> showToastRes(R.string.a1)
                            else -> showToastRes(R.string.c6)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockEnabled = false
        eventTracker.trackScreen(AnalyticsEvent.ScreenView.Screen.OnboardingLogin)
        intent.getStringExtra(EXTRA_EMAIL)?.let {
            viewModel.email.value = it
        }
    }

    override fun onLoginClick() {
        viewModel.submit(getAndroidId())
        eventTracker.track(AnalyticsEvent.OnboardingLoginscreenLoginTap)
    }

    override fun onForgotPasswordClick() {
        eventTracker.track(AnalyticsEvent.OnboardingForgotPassword)
        // The email may be null, in which case ForgotPasswordActivity leaves its field unfilled.
        startActivity(ForgotPasswordActivity.createIntent(this, viewModel.email.value))
    }

}
