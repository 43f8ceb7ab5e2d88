/*
 * Runs a settings screen with two actions: freezing the account after a confirmation dialog, or
 * logging out. A freeze request goes through FreezeAccountViewModel2. The fragment watches
 * frozenState to show or hide loading, and watches commands to open FrozenAccountActivity or show
 * a toast. Logging out clears a flag on a sibling SettingsFragment, resets cached profile data
 * through the view model, signs out of Firebase and Singular, and then opens the welcome screen.
 */
package app.settings

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import app.auth.LogoutManager
import app.ui.base.BindingFragment
import com.google.firebase.auth.FirebaseAuth
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.FrozenAccountActivity
import com.mirelix.lavendr.ui.myprofile.settings.SettingsFragment
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import com.singular.sdk.Singular
import dialog.showMessageDialog
import app.ext.observeLiveData
import app.options.OptionItem
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.launch

class FreezeAccountFragment2 :
    BindingFragment<ViewDataBinding>(R.layout.v0, R.string.m8),
    FormActions {
    override val viewModel by viewModel<FreezeAccountViewModel2> ()

    /**
     * These three dependencies come from Koin on first access, not when the fragment is
     * constructed.
     */
    private val eventTracker: EventTracker by lazy { get() }

    private val firebaseAuth: FirebaseAuth by lazy { get() }

    private val logoutManager: LogoutManager by lazy { get() }

    private fun showFreezeConfirmDialog() {
        // The freeze request is passed as the dialog's trailing lambda, so showing the dialog does
        // not by itself send anything.
        showMessageDialog(
            title = getString(R.string.E6),
            message = getString(R.string.D6),
            positiveButtonText = getString(R.string.z)
        ) {
            viewModel.freezeAccount()
        }.show(childFragmentManager, "dialog_freeze_confirm")
    }

    private fun logOutAndExit() {
        // Searches the parent manager's fragments for a SettingsFragment; if there is none, the
        // safe calls skip the flag reset.
        with(parentFragmentManager.fragments) {
            filterIsInstance<SettingsFragment>()
                .firstOrNull()?.viewModel?.isPendingSend = false

        }
        eventTracker.track(AnalyticsEvent.SettingsLogOut)
        viewModel.refreshProfiles()
        // Local profile data is reset before sign-out, and the Singular user id is unset so later
        // events are not tied to this user. The session's preferences are cleared before the
        // welcome screen opens.
        firebaseAuth.signOut()
        Singular.unsetCustomUserId()
        // logout is suspending, so it runs in lifecycleScope. The welcome activity starts only
        // after logout returns, and both are cancelled if the fragment's lifecycle is destroyed
        // first.
        lifecycleScope.launch {
            logoutManager.logout(requireActivity())
            startActivity(WelcomeActivity.FACTORY.createIntent(requireContext(), true))
        }
    }

    override fun onSettingsItemClick(item: OptionItem) {
        // ListOption leads to logout and LabelOption to freeze, which matches logoutAction and
        // freezeAction in the view model; any other option does nothing.
        when(item) {
            is OptionItem.ListOption -> logOutAndExit()
            is OptionItem.LabelOption -> showFreezeConfirmDialog()
            else -> Unit
        }
    }

    override fun setupViews() {
        // Loading shows while frozenState is true. Because frozenState starts as false, the first
        // value observed hides loading.
        observeLiveData(viewModel.frozenState) {
            if (it!!) {
                viewModel.showLoading()
            } else {
                viewModel.hideLoading()
            }
        }
        // Accepted opens the frozen-account screen. Dismissed only shows a toast, because the view
        // model reports the error itself.
        observeLiveData(viewModel.commands) {
            if (it is FreezeState.Accepted) {
                startActivity(FrozenAccountActivity.createIntent(requireContext()))
            } else if (it is FreezeState.Dismissed) {
                showToastRes(R.string.c6)
            }

        }
    }

    override fun performAction() {
        addTopFragment(FreezeAccountFragment::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is logged in onCreate, so it fires on each fragment creation, recreation included.
        eventTracker.trackScreen(AnalyticsEvent.ScreenView.Screen.SettingsMyAccount)
    }

    companion object
}
