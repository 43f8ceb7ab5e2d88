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
import app.databinding.ReportBinding
import app.choice.state.DividerItemDecoration
import app.ext.hideKeyboard
import app.ext.observeWith
import app.ext.showKeyboard
import listing.ReportActions
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReportUserActivity : ToolbarActivity<ReportBinding>(
    R.layout.activity_report_user,
    ActivityTitleRes.close
), ReportActions {

    /**
     * Extras are read with the keys written by createIntent. A missing user id arrives as -1 and a
     * missing message id as null.
     */
    override val viewModel: ReportViewModel by viewModel {
        parametersOf(
            intent.getLongExtra("extra_user_id", -1L),
            intent.getStringExtra("extra_message_id")
        )
    }

    override fun onViewReady() {
        // Only a true value shows progress, and false is ignored here.
        observeWith(viewModel.submitting) { submitting ->
            if (submitting) {
                viewModel.showProgress()
            }
        }
        observeWith(viewModel.events) { event ->
            when (event) {
                ReportEvent.Success -> {
                    // RESULT_OK tells the caller the report went through before the screen closes.
                    setResult(RESULT_OK)
                    finish()
                }
                ReportEvent.Failure -> viewModel.cancel()
            }
        }
    }

    override fun onNavigationClicked() {
        // Close the keyboard opened for the comment field before the default navigation runs.
        hideKeyboard(this)
        super.onNavigationClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.reasons.postValue(reportReasons(this))
        // lookFor always returns true, so every row gets a divider.
        binding.optionsList.addItemDecoration(
            DividerItemDecoration(
                context = this,
                lookFor = { true }
            )
        )
    }

    override val adapter: ComposeListAdapter = ComposeListAdapter(
        context = this,
        layoutResolver = { _: ReportReasonEntity -> R.layout.item_report_reason }
    ).withExtra(19, PhotoHandler<ReportReasonEntity> { item ->
        onReasonSelected(item)
    })

    private fun onReasonSelected(entity: ReportReasonEntity) {
        viewModel.selectReason(entity)
        // selectReason only stores the reason, so the flag has to be set here as well.
        viewModel.hasReason.value = true
        // Focus the comment field once the selection has been rendered
        binding.comment.postDelayed({
            binding.comment.requestFocus()
            showKeyboard(this, binding.comment)
        }, 100)
    }

    companion object {
        fun createIntent(context: Context, userId: Long, messageId: String? = null) =
            Intent(context, ReportUserActivity::class.java).apply {
                putExtra("extra_user_id", userId)
                putExtra("extra_message_id", messageId)
            }
    }
}
