/*
 * Edits a single-choice profile item through RadioItemEditViewModel, built from the item type and
 * value that createArgs packs. A saving flag shows or dismisses a progress dialog, and save events
 * either show a toast and go back or show an error toast. Withdrawing data consent goes through a
 * confirmation dialog; it records an analytics event, resets the view model and hands the
 * withdrawal to a background worker.
 */
package app.choice

import android.os.Bundle
import android.view.animation.Animation
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.databinding.RadioGroupBinding
import app.ext.observeLiveData
import app.ext.resolveThemeAttribute
import app.ui.base.BindingFragment
import app.work.data.buildConsentData
import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditActivity
import com.mirelix.lavendr.worker.DataConsentWorker
import dialog.showConfirmDialog
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SingleSelectItemEditFragment(private val eventTracker: EventTracker) :
    BindingFragment<RadioGroupBinding>(R.layout.F0, R.string.v3),
    ChoiceHandler {
    companion object {
        fun createArgs(itemType: RadioItemEditViewModel.ItemType, value: String?): Bundle {
            return Bundle().apply {
                putSerializable("arg_item_type", itemType)
                putString("arg_value", value)
            }
        }
    }

    override val viewModel: RadioItemEditViewModel by viewModel {

        val type = arguments?.getSerializable("arg_item_type") as RadioItemEditViewModel.ItemType
        val value = arguments?.getString("arg_value")

        parametersOf(type, value)
    }

    override fun setupViews() {
        observeLiveData(viewModel.saving) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }

        // Events that are neither Success nor Failure are ignored.
        observeLiveData(viewModel.events) {
            if (it is RadioItemEditViewModel.SaveResult.Success) {
                showToastRes(R.string.V7)
                activity?.onBackPressed()
            } else if (it is RadioItemEditViewModel.SaveResult.Failure) {
                showToastRes(R.string.c6)
            }
        }

        // Only the observation matters here: it keeps the profile LiveData active while the view
        // lives, and the body just tags the logger.
        observeLiveData(viewModel.profile) {
            Logger.tag(this@SingleSelectItemEditFragment.javaClass.simpleName)
        }
    }

    override fun showWithdrawDialog() {
        // Cancel does nothing, while the confirm button takes its color from a theme attribute and
        // calls withdrawConsent; the dialog lives in the child fragment manager under a fixed tag.
        showConfirmDialog(
            title = getString(R.string.Wd),
            message = getString(R.string.Yd),
            positiveBtnText = R.string.Xd,
            positiveAction = { withdrawConsent() },
            negativeBtnText = R.string.q,
            negativeAction = {},
            positiveBtnColor = context?.resolveThemeAttribute(R.attr.l)
        ).show(
            childFragmentManager, "dialog_withdraw_consent"
        )
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            (activity as? ProfileEditActivity)?.animateToolbarIn()
        } else {
            (activity as? ProfileEditActivity)?.restoreToolbar()
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    private fun withdrawConsent() {
        eventTracker.track(AnalyticsEvent.ConsentWithdraw)
        viewModel.reset()
        // The worker receives consent data built with false, and WorkManager runs it apart from
        // this fragment, so the withdrawal still goes ahead after the screen closes.
        val consentWorkRequest = OneTimeWorkRequest.Builder(DataConsentWorker::class.java)
            .setInputData(buildConsentData(false))
            .build()
        // requireContext throws if the fragment is detached when the confirm button fires.
        WorkManager.getInstance(requireContext()).enqueue(consentWorkRequest)
    }

}
