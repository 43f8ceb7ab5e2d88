/*
 * Hosts the change-password form, turning the view model's loading flag into a progress dialog and
 * its one-off events into toasts, analytics and navigation. The view model and event tracker come
 * from Koin, and observers are registered in setupViews. Opening the reset-password screen is
 * tracked as well.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.hideKeyboardAndClearFocus
import app.ext.observeLiveData
import app.prefs.errorMessage
import app.settings.ChangePasswordContract
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordFragment :
    BindingFragment<ViewDataBinding>(R.layout.q0, titleId = R.string.f0),
    ChangePasswordContract {

    override val viewModel: ChangePasswordViewModel by viewModel()
    private val analytics: EventTracker by inject()

    override fun openResetPassword() {
        startActivity(ResetPasswordActivity.createIntent(requireContext()))
        analytics.track(AnalyticsEvent.SettingsForgotPasswordReset)
    }

    override fun setupViews() {
        // The view model starts this flag at false, so the non-null assertion holds from the first
        // emission.
        observeLiveData(viewModel.isLoading) { isLoading ->
            if (isLoading!!) showProgressDialog() else dismissProgressDialog()
        }
        observeLiveData(viewModel.events) { event ->
            when (event) {
                is ChangePasswordEvent.ChangePasswordSuccess -> {
                    analytics.track(AnalyticsEvent.SettingsChangePasswordSaved)
                    showToastRes(R.string.V7)
                    // On success the screen closes by sending a back press to the hosting
                    // activity, if it is still attached.
                    activity?.onBackPressed()
                }
                is ChangePasswordEvent.Error -> {
                    // The error type carried by the event may be null and is turned into display
                    // text by errorMessage.
                    showToast(errorMessage(requireContext(), event.errorType))
                }
                is ChangePasswordEvent.ChangePasswordHideKeyboard -> activity?.hideKeyboardAndClearFocus()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.SettingsChangePassword)
    }
}
