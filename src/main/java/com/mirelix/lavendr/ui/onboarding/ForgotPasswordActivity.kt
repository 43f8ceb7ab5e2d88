/*
 * Requests a password-reset email. The activity seeds OnboardingHandler with an email taken from
 * its intent and forwards submit taps to resetPassword. It turns the handler's loading flag and
 * one-off events into loading UI, an analytics event on success, or an error toast.
 */
package com.mirelix.lavendr.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.hideKeyboard
import app.ext.observeWith
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity

import com.mirelix.lavendr.R

import app.ui.onboarding.OnboardingNavigator

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordActivity : ToolbarActivity(R.layout.i, ActivityTitleRes.up), OnboardingNavigator {

    companion object {
        private const val EXTRA_EMAIL = "extra_email"

        /**
         * A null email is stored as a null extra, which onCreate then skips. CLEAR_TOP reuses an
         * existing instance of this activity by clearing the activities above it.
         */
        fun createIntent(context: Context, email: String?): Intent =
            Intent(context, ForgotPasswordActivity::class.java)
                .putExtra(EXTRA_EMAIL, email)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override val viewModel: OnboardingHandler by viewModel()

    private val eventTracker: EventTracker by inject()

    override fun onViewReady() {
        observeWith(viewModel.isLoading) { if(it) viewModel.showLoading() else viewModel.hideLoading() }
        observeWith(viewModel.events) {
            // Success is only logged here; nothing else in this observer reacts to it.
            if(it == OnboardingEvent.Success) eventTracker.track(AnalyticsEvent.OnboardingPasswordReset)
            else if(it == OnboardingEvent.ErrorShown) showToastRes(R.string.c6)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockEnabled = false
        // postValue sets the email asynchronously on the main thread, so emailError and the bound
        // field update only after onCreate returns.
        intent.getStringExtra(EXTRA_EMAIL)?.let {
            viewModel.email.postValue(it)
        }
    }

    override fun onSubmitClick() {
        viewModel.resetPassword()
        this.hideKeyboard()
    }

    override fun close() {
        finish()
    }

}
