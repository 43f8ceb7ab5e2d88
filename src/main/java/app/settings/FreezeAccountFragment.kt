/*
 * Lets the user confirm deleting the account for one of four reasons, or fall back to freezing it
 * or emailing support. A click on a reason item opens a shared confirmation dialog. Its buttons
 * call into FreezeAccountViewModel, which runs the request and posts a one-shot SettingsEvent.
 * setupViews observes that event stream and the loading flag, turning them into a progress dialog,
 * toasts and navigation to the welcome or frozen-account screen. The injected tracker records
 * which reason led to a confirmed delete.
 */
package app.settings

import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ext.observeLiveData
import app.ext.resolveThemeAttribute
import app.options.OptionItem
import app.options.SettingsItemListener
import app.prefs.sendFeedbackEmail
import app.ui.base.BindingFragment
import com.mirelix.lavendr.R.attr
import com.mirelix.lavendr.R
import com.mirelix.lavendr.activity.FrozenAccountActivity
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity
import androidx.databinding.ViewDataBinding
import dialog.showConfirmDialog
import dialog.showMessageDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bound to a plain ViewDataBinding, so no generated view fields are used here; everything beyond
 * the layout comes from dialogs and toasts.
 */
class FreezeAccountFragment :
        BindingFragment<ViewDataBinding>(R.layout.s0, R.string.v),
        SettingsItemListener {

    /**
     * Koin's viewModel delegate creates the instance lazily on first access and keeps it for the
     * fragment's lifetime, so the override below and every dialog callback share one view model.
     */
    private val freezeViewModel: FreezeAccountViewModel by viewModel()
    /**
     * Resolved lazily by Koin and used only inside the four onConfirm lambdas.
     */
    private val router: EventTracker by inject()

    override val viewModel: FreezeAccountViewModel
        get() = freezeViewModel

    /**
     * Confirm always runs deleteAccount before tracking the reason. Cancel on the partner and other
     * reasons offers the freeze dialog; billing and dissatisfaction open the support email
     * instead.
     */
    override fun onSettingsItemClick(item: OptionItem) {
        // Example: tapping the HelpOption item shows strings E5, D5 and C5. Confirming deletes and
        // tracks Dissatisfaction, and cancelling opens the support email. Items of any other
        // OptionItem type fall to else and do nothing.
        when (item) {
            is OptionItem.InfoOption -> showConfirmDialog(
                    titleRes = R.string.B5,
                    messageRes = R.string.A5,
                    positiveRes = R.string.z5,
                    onCancel = {
                        showFreezeDialog()
                    },
                    onConfirm = {
                        router.track(AnalyticsEvent.SettingsAccountDeleted(AnalyticsEvent.SettingsAccountDeleted.DeleteReason.Partner))
                    }
            )

            is OptionItem.SettingsOption -> showConfirmDialog(
                    titleRes = R.string.v5,
                    messageRes = R.string.u5,
                    positiveRes = R.string.t5,
                    onCancel = {
                        openSupport()
                    },
                    onConfirm = {
                        router.track(AnalyticsEvent.SettingsAccountDeleted(AnalyticsEvent.SettingsAccountDeleted.DeleteReason.Billing))
                    }
            )

            is OptionItem.HelpOption -> showConfirmDialog(
                    titleRes = R.string.E5,
                    messageRes = R.string.D5,
                    positiveRes = R.string.C5,
                    onCancel = {
                        openSupport()
                    },
                    onConfirm = {
                        router.track(AnalyticsEvent.SettingsAccountDeleted(AnalyticsEvent.SettingsAccountDeleted.DeleteReason.Dissatisfaction))
                    }
            )

            is OptionItem.ExtraOption -> showConfirmDialog(
                    titleRes = R.string.y5,
                    messageRes = R.string.x5,
                    positiveRes = R.string.w5,
                    onCancel = {
                        showFreezeDialog()
                    },
                    onConfirm = {
                        router.track(AnalyticsEvent.SettingsAccountDeleted(AnalyticsEvent.SettingsAccountDeleted.DeleteReason.Other))
                    }
            )

            else -> Unit
        }
    }

    override fun setupViews() {
        // Only true shows the progress dialog; false and a null value both take the else branch
        // and dismiss it.
        observeLiveData(viewModel.loading) { loading ->
            when (loading) {
                true -> showProgressDialog()
                else -> dismissProgressDialog()
            }
        }
        // One and Three are the failure events of the two requests and share the same toast. Two
        // follows a successful deleteAccount, Four a successful freeze.
        observeLiveData(viewModel.dialogHelper) {
            when (it) {
                SettingsEvent.SettingsEventOne -> showToastRes(R.string.c6)
                SettingsEvent.SettingsEventTwo -> {
                    showToastRes(R.string.U7)
                    // The toast is queued before the activity starts. requireContext throws if the
                    // fragment has detached by the time the event is delivered.
                    WelcomeActivity.FACTORY.createIntent(requireContext(), isUnfrozen = true).also {
                        startActivity(it)
                    }
                }
                SettingsEvent.SettingsEventThree -> showToastRes(R.string.c6)
                SettingsEvent.SettingsEventFour -> {
                    startActivity(FrozenAccountActivity.createIntent(requireContext()))
                }
            }
        }
    }

    companion object

    /**
     * Cancel path for the billing and dissatisfaction reasons; it leaves the account untouched.
     */
    private fun openSupport() {
        requireContext().sendFeedbackEmail()
    }

    private fun showFreezeDialog() {
        // Its only action is the positive button, which starts freezeAccount. The result comes
        // back through the observer in setupViews as SettingsEventFour on success or
        // SettingsEventThree on failure.
        showMessageDialog(
                title = getString(R.string.E6),
                message = getString(R.string.D6),
                positiveButtonText = getString(R.string.z),
                positiveAction = { viewModel.freezeAccount() }
        )
                .show(childFragmentManager, "dialog_freeze_account")
    }

    /**
     * Shared by all four reasons, so they reuse one fragment tag. The positive button calls
     * deleteAccount before the reason-specific onConfirm; the negative button runs onCancel.
     */
    private fun showConfirmDialog(
            titleRes: Int,
            messageRes: Int,
            positiveRes: Int,
            onCancel: () -> Unit,
            onConfirm: () -> Unit,
    ) {
        // The positive colour stays null when the fragment has no context.
        showConfirmDialog(
                title = getString(titleRes),
                message = getString(messageRes),
                cancelable = true,
                negativeButton = true,
                positiveBtnText = positiveRes,
                negativeBtnText = R.string.u,
                negativeAction = onCancel,
                positiveAction = {
                    viewModel.deleteAccount()
                    onConfirm()
                },
                positiveBtnColor = context?.let { ctx -> ctx.resolveThemeAttribute(attr.o) }
        ).show(
                childFragmentManager,
                "dialog_confirm_delete"
        )
    }
}
