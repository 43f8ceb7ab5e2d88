/*
 * Drives the reset-password screen from ProfileViewModel. onViewReady observes profileLiveData,
 * shows a toast on success or error, and clears resetSent on error. onResetResult, the
 * ResetPasswordView callback, either closes the screen or starts a new reset and replays the
 * subtitle animation.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import android.content.Context
import android.content.Intent
import android.view.animation.AnticipateOvershootInterpolator
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import app.databinding.ToolbarBinding2
import app.ext.observeWith
import org.koin.androidx.viewmodel.ext.android.viewModel
import api.result.ResourceStatus
import app.settings.ProfileViewModel
import app.settings.ResetPasswordView

class ResetPasswordActivity : ToolbarActivity(R.layout.activity_reset_password, ActivityTitleRes.close), ResetPasswordView {
    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, ResetPasswordActivity::class.java)
        }
    }

    override val viewModel by viewModel<ProfileViewModel>()

    /**
     * Animates the subtitle to full opacity and normal scale over 400 ms. It changes something
     * only if the view starts out transparent or scaled; the overshoot interpolator makes it dip
     * slightly before the change and pass the target before settling.
     */
    private fun playEntranceAnimation() {
        (binding as ToolbarBinding2).subtitleView.animate()
            .setInterpolator(AnticipateOvershootInterpolator())
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .start()
    }

    /**
     * Other statuses, such as an in-progress state, fall to the empty branch and show nothing.
     */
    override fun onViewReady() {
        observeWith(viewModel.profileLiveData) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // A success only shows a toast here; closing the screen is left to
                    // onResetResult.
                    showToastRes(R.string.reset_password_success)
                }

                ResourceStatus.ERROR -> {
                    showToastRes(R.string.reset_password_error)
                    // Only the error path clears the resetSent flag. postValue applies it
                    // asynchronously on the main thread.
                    viewModel.resetSent.postValue(false)
                }

                else -> {}
            }
        }
    }

    /**
     * A true result finishes the activity.
     */
    override fun onResetResult(success: Boolean) {
        if (success) {
            finish()
        } else {
            // On failure the screen stays open, sends the reset mail and replays the subtitle
            // animation.
            viewModel.resetPassword()
            playEntranceAnimation()
        }
    }
}
