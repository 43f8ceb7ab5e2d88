/*
 * Shows the detail screen for one feeling type and returns RESULT_OK once the view model reports
 * that the feeling was sent. The type arrives as a serializable intent extra and parameterizes the
 * Koin-provided FeelingsViewModel. An optional transition name holds the enter transition until
 * the first frame is about to draw, so the shared element can match. Once the view is ready,
 * view-model events decide the outcome: success finishes the activity, and a time-limit event
 * opens a notice that cannot be cancelled. The extra keys are private, so launching intents must
 * come from createIntent.
 */
package com.mirelix.lavendr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.feelings.FeelingsEntityType
import app.databinding.ListToolbarBinding2
import dialog.showConfirmDialog
import app.ext.hideKeyboard
import app.ext.observeWith
import app.core2.FailureListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.viewmodel.FeelingEvent
import app.viewmodel.FeelingsViewModel

class ShareFeelingDetailActivity : ToolbarActivity(R.layout.B, ActivityTitleRes.up), FailureListener {

    override val viewModel: FeelingsViewModel by viewModel {
        // The safe cast gives null when the extra is missing or is not a FeelingsEntityType, so
        // the view model receives null instead of the activity crashing.
        parametersOf(intent.getSerializableExtra(ShareFeelingDetailActivity.FEELING_KEY) as? FeelingsEntityType)
    }

    override fun handleNavigateUp() {
        hideKeyboard()
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transitionName = intent.getStringExtra(ShareFeelingDetailActivity.TRANSITION_KEY)
        getBinding<ListToolbarBinding2>().run {
            if (transitionName != null) {
                // With a transition name, the enter transition waits until the decor view is about
                // to draw, so the shared element is laid out before it animates.
                supportPostponeEnterTransition()
                val root = window.decorView
                root.viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The listener removes itself first so it fires only once, and returning
                        // true lets that frame draw.
                        root.viewTreeObserver.removeOnPreDrawListener(this)
                        supportStartPostponedEnterTransition()
                        return true
                    }
                })

                ViewCompat.setTransitionName(container, transitionName)
            }

            // The button fades in whether or not a transition name was given.
            startEnterAnimation(button)
        }
    }

    private fun startEnterAnimation(button: View) {
        // The button fades to full opacity over 600 ms after a 300 ms delay, so it is fully
        // visible about 900 ms after this call.
        button.animate().run {
            alpha(1f)
            duration = 600
            startDelay = 300
        }
    }

    override fun onViewReady() {
        observeWith(viewModel.events) {
            when (it) {
                FeelingEvent.FeelingSent -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                FeelingEvent.TimeLimitReached -> {
                    openConfirmDialog()
                }
            }
        }
    }

    /**
     * Hides the keyboard and calls sendFeeling again, and a later FeelingSent event still finishes
     * the activity through onViewReady.
     */
    override fun onFailure() {
        hideKeyboard()
        viewModel.sendFeeling()
    }

    private fun openConfirmDialog() {
        // The positive action is empty and the dialog is not cancelable, so the activity stays
        // open after the notice.
        showConfirmDialog(
            getString(R.string.G2),
            getString(R.string.n1),
            cancelable = false,
            positiveBtnText = R.string.ok,
            positiveAction = {}
        ).show(supportFragmentManager, null)
    }

    companion object {
        private const val FEELING_KEY = "feeling"
        private const val TRANSITION_KEY = "transition_name"

        fun createIntent(
            context: Context?,
            type: FeelingsEntityType,
            transitionName: String?
        ): Intent {
            return Intent(context, ShareFeelingDetailActivity::class.java).apply {
                // CLEAR_TOP clears the activities above an existing instance on the back stack,
                // and a null transitionName skips the postponed transition.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(FEELING_KEY, type)
                putExtra(TRANSITION_KEY, transitionName)
            }
        }
    }
}
