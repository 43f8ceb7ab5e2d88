/*
 * Screen for reporting a user, optionally about one message. The user and message ids arrive as
 * intent extras and are passed into ReportViewModel. On creation the reason list is filled, and
 * tapping a reason stores it in the view model and moves focus to the comment field. The screen
 * watches the submitting flag to show loading, and watches one-shot events to either close with
 * RESULT_OK or hide loading again. Launch it through createIntent so the extra keys match what the
 * view model factory reads.
 */
package com.mirelix.lavendr.ui.report

import app.ui.adapter.ComposeListAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.callback2.PhotoHandler
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.ReportReasonEntity
import com.mirelix.lavendr.entity.reportReasons
import app.databinding.ReportFragmentBinding
import app.choice.state.DividerItemDecoration
import app.ext.hideKeyboard
import app.ext.observeWith
import app.ext.showKeyboard
import app.report.ReportActions
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReportUserActivity : ToolbarActivity(
    R.layout.activity_report_user,
    ActivityTitleRes.close
), ReportActions {

    /**
     * Koin builds this on first access with constructor parameters taken from the intent. A
     * missing user id becomes -1, and a missing message id becomes null.
     */
    override val viewModel: ReportViewModel by viewModel {
        parametersOf(
            intent.getLongExtra("extra_user_id", -1L),
            intent.getStringExtra("extra_message_id")
        )
    }

    override val binding: ReportFragmentBinding get() = getBinding()

    override fun onViewReady() {
        observeWith(viewModel.submitting) { submitting ->
            if (submitting) {
                // Only the true value starts loading here; loading is hidden again when the
                // Failure event arrives.
                viewModel.showLoading()
            }
        }
        observeWith(viewModel.events) { event ->
            when (event) {
                ReportEvent.Success -> {
                    // RESULT_OK tells the launching screen that the report was accepted.
                    setResult(RESULT_OK)
                    finish()
                }
                ReportEvent.Failure -> viewModel.hideLoading()
            }
        }
    }

    override fun handleNavigateUp() {
        // Closing the keyboard first keeps it from staying open once the screen goes away.
        hideKeyboard()
        super.handleNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // postValue hands the built list of reasons to the view model for the options list.
        viewModel.reasons.postValue(reportReasons())
        binding.optionsList.addItemDecoration(
            DividerItemDecoration(
                context = this,
                shouldDecorate = { true }
            )
        )
    }

    /**
     * Each row's extra handler sends the tapped reason to onReasonSelected, so a tap both records
     * the choice and focuses the comment field.
     */
    override val adapter: ComposeListAdapter = ComposeListAdapter(
        lifecycleOwner = this,
        itemLayoutIdProvider = { R.layout.item_report_reason }
    ).withExtra(19, PhotoHandler<ReportReasonEntity> { item ->
        onReasonSelected(item)
    })

    private fun onReasonSelected(entity: ReportReasonEntity) {
        viewModel.selectReason(entity)
        // Once set, hasReason stays true for the rest of this screen, even if a different reason
        // is picked later.
        viewModel.hasReason.value = true
        // Focus the comment field once the selection has been rendered
        binding.reasonInput.postDelayed({
            binding.reasonInput.requestFocus()
            showKeyboard(binding.reasonInput)
        }, 100)
    }

    companion object {
        /**
         * The message id defaults to null, which makes a report about the user alone.
         */
        fun createIntent(context: Context, userId: Long, messageId: String? = null) =
            Intent(context, ReportUserActivity::class.java).apply {
                putExtra("extra_user_id", userId)
                putExtra("extra_message_id", messageId)
            }
    }
}
