/*
 * Hosts the Facebook account recovery screen in Compose, collecting the view model's state and
 * wiring the screen's callbacks to it. Email edits and sending go to the view model. Login
 * finishes the activity with RESULT_OK and the current email in EXTRA_RESULT_EMAIL. Back either
 * resets the flow once it is done or closes the activity.
 */
package com.mirelix.lavendr.ui.onboarding.facebook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.ui.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.onboarding.facebook.FacebookRecoverViewModel
import app.onboarding.facebook.LoadState2
import app.onboarding.facebook.FacebookRecoverScreen
import app.theme2.SurgeComposeTheme

class FacebookRecoverActivity : BaseActivity() {

    override val viewModel: FacebookRecoverViewModel by viewModel()

    companion object {
        const val EXTRA_RESULT_EMAIL = "extra_result_email"

        fun createIntent(context: Context) =
            Intent(context, FacebookRecoverActivity::class.java)

        // Extension on the activity kept in the companion so onCreate's lambdas can call it; the
        // caller reads the email back under EXTRA_RESULT_EMAIL.
        private fun FacebookRecoverActivity.finishWithEmail(email: String) {
            val intent = Intent().apply {
                putExtra(EXTRA_RESULT_EMAIL, email)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Collected as Compose state, so the callbacks below read the latest email and screen
            // state on each recomposition.
            val state by viewModel.state.collectAsState()
            SurgeComposeTheme {
                FacebookRecoverScreen(
                    viewState = state,
                    onEmailChangeWithValidation = viewModel::validateEmail,
                    onSendEmail = viewModel::sendEmail,
                    onLoginClick = { finishWithEmail(state.email) },
                    onBackClick = {
                        if (state.screenState == LoadState2.Done) {
                            // In the Done state, back returns to the form through reset instead of
                            // closing; otherwise the activity finishes without setting a result.
                            viewModel.reset()
                        } else {
                            finish()
                        }
                    }
                )
            }
        }
    }
}
