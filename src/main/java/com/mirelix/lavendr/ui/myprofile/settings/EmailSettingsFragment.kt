/*
 * Drives a screen for changing the account email, backed by a view model built from the fragment
 * arguments whose loading, result and keyboard events the fragment turns into dialogs, toasts and
 * navigation. The fragment also listens to profile events from an injected handler. An email
 * verification event closes any open verification dialog. An approved status also updates the view
 * model and sets a flag that triggers a profile refresh at the next onResume. Submitting goes
 * straight to the view model unless the email is already approved, in which case a confirmation
 * dialog must be accepted first.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus
import com.mirelix.lavendr.service.RefreshMyProfileService
import emailverification.EmailVerificationDialogFragment
import emailverification.FeedbackEntryPoint
import app.databinding.SettingsFormBinding
import app.ui.base.BindingFragment
import app.settings.ChangeEmailHandler
import app.lorlezo.InAppNotificationHandler
import app.notifications.ProfileEvent
import app.ext.hideKeyboardAndClearFocus
import app.ext.observeLiveData
import app.ext.placeCursorToEnd
import app.ext.showKeyboard
import dialog.showMessageDialog
import app.prefs.errorMessage
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EmailSettingsFragment: BindingFragment<SettingsFormBinding>(
	R.layout.fragment_email_settings,
	R.string.Email
), ChangeEmailHandler {

	companion object {
		private const val ARG_CURRENT_EMAIL = "arg_current_email"
		private const val ARG_WITHOUT_PASSWORD = "arg_without_password"
		private const val VERIFICATION_TAG = "email_verification"

		/**
		 * Returns only the argument Bundle, not a fragment; the email may be null and
		 * withoutPassword defaults to false.
		 */
		fun newInstance(email: String?, withoutPassword: Boolean = false) = bundleOf(
			ARG_CURRENT_EMAIL to email,
			ARG_WITHOUT_PASSWORD to withoutPassword
		)
	}

	/**
	 * With no arguments, the view model gets a null email and a false password flag.
	 */
	override val viewModel: ChangeEmailViewModel by viewModel {
		parametersOf(
			arguments?.getString(ARG_CURRENT_EMAIL),
			arguments?.getBoolean(ARG_WITHOUT_PASSWORD, false) ?: false
		)
	}

	private val emailRepository: InAppNotificationHandler by inject()

	/**
	 * Set when an approval event arrives and cleared by onResume, so each approval causes at most
	 * one refresh.
	 */
	private var shouldRefreshOnResume = false

	override fun setupViews() {
		observeLiveData(viewModel.isLoading) {
			if (it) showProgressDialog() else dismissProgressDialog()
		}

		observeLiveData(viewModel.events) {
			when (it) {
				is ViewState.Success -> {
					showToastRes(R.string.EmailChangeSuccess)
					activity?.onBackPressed()
				}
				is ViewState.Error -> {
					showToast(errorMessage(requireContext(), it.errorType))
				}
				is ViewState.HideKeyboard -> {
					activity?.hideKeyboardAndClearFocus()
				}
			}
		}

		// Falls back to NONE when the profile has no verifications; when data is null the status
		// is left unchanged.
		observeLiveData(viewModel.currentEmail) {
			it.data?.let { profile ->
				viewModel.verificationStatus.postValue(
					profile.verifications?.email ?: EmailVerificationStatus.NONE
				)
			}
		}

		// Close the verification dialog on any email verification event
		val events = emailRepository.events
		// Collection is cancelled when the fragment drops below STARTED and restarted when it is
		// started again.
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				events.collect { event ->
					if (event is ProfileEvent.EmailVerification) {
						dismissEmailVerificationDialog()
					}
				}
			}
		}

		// Listen for email verification approval
		lifecycleScope.launch {
			// This collector is not bound to STARTED, so it runs for the whole lifecycleScope; the
			// refresh itself is deferred to onResume through the flag.
			emailRepository.events.collectLatest { event ->
				if (event is ProfileEvent.EmailVerification && event.status == EmailVerificationStatus.APPROVED) {
					viewModel.verificationStatus.postValue(EmailVerificationStatus.APPROVED)
					shouldRefreshOnResume = true
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		if (shouldRefreshOnResume) {
			refreshMyProfile()
			shouldRefreshOnResume = false
		}
	}

	private fun refreshMyProfile() {
		context?.startService(RefreshMyProfileService.createIntent(requireContext()))
	}

	private fun dismissEmailVerificationDialog() {
		// Does nothing if no fragment has this tag or the one found is not a DialogFragment.
		childFragmentManager.findFragmentByTag(VERIFICATION_TAG)?.let {
			(it as? DialogFragment)?.dismiss()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.nameInput.requestFocus()
		binding.nameInput.placeCursorToEnd()
		// The keyboard is shown after a 500 ms delay rather than immediately.
		binding.nameInput.postDelayed({ activity?.showKeyboard(binding.nameInput) }, 500)
	}

	override fun onSendEmailClicked() {
		// Only APPROVED routes through the warning dialog, whose positive button calls submit; any
		// other status, including null, submits directly.
		if (viewModel.verificationStatus.value == EmailVerificationStatus.APPROVED) {
			showChangeEmailWarning()
		} else {
			viewModel.submit()
		}
	}

	private fun showChangeEmailWarning() {
		showMessageDialog(
			title = getString(R.string.ChangeEmailConfirmTitle),
			message = getString(R.string.ChangeEmailConfirmMessage),
			positiveButtonText = getString(R.string.Submit),
			negativeButton = true,
			positiveAction = viewModel::submit
		).show(childFragmentManager, "change_email_verification_warning")
	}

	override fun showEmailVerification() {
		val fragment = EmailVerificationDialogFragment.newInstance(FeedbackEntryPoint.SETTINGS)
		// The tag here is the one dismissEmailVerificationDialog looks up to close this dialog.
		fragment.show(childFragmentManager, VERIFICATION_TAG)
	}
}
