/*
 * Screen that asks the user to verify before going on. It reads the reject reason from its intent
 * to build its view model. It reports a screen view on creation and a tap event when verification
 * is requested. It then starts the profile verification screen, and its result callback finishes
 * this activity. createIntent writes the extra under the same key the view model lambda reads.
 */
package com.mirelix.lavendr.ui.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.mirelix.lavendr.R
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ui.registerOkResultLauncher
import app.ui.base.ToolbarActivity
import app.model2.FaceCheckResult
import vf.ActionCallback
import vf.FeelingsViewModel
import org.koin.core.parameter.parametersOf

class RequiredVerificationActivity : ToolbarActivity(R.layout.activity_required_verification),
    ActionCallback {

    /**
     * Created on first access only. The parameter lambda reads the reject reason from the intent
     * and falls back to FaceCheckResult.NONE when the extra is missing. This keeps the view model
     * parameter non-null.
     */
    private val verificationViewModel: FeelingsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelResolver(this, null, null) {
            parametersOf(intent.getParcelableExtra<FaceCheckResult>(
                EXTRA_REJECT_REASON
            ) ?: FaceCheckResult.NONE)
        }
    )
    private val analytics: EventTracker by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        KoinResolveInitializer(this, null, null)
    )
    /**
     * Registered as a property initializer, so the launcher exists during construction, before the
     * activity starts. The Activity Result API requires registration before that point.
     */
    private val resultLauncher =
        registerOkResultLauncher { finish() }

    override val viewModel: FeelingsViewModel get() = verificationViewModel

    override fun onViewReady() {

    }

    override fun requestVerification() {
        analytics.trackEvent(AnalyticsEvent.VerifyRequiredVerifyTap)
        // showFilterInfo is set to true here. The launcher's callback then calls finish() on this
        // activity.
        resultLauncher.launch(ProfileVerificationActivity.createIntent(this,
            showFilterInfo = true))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the first access to the lazy analytics tracker happens
        // once the activity is created.
        analytics.trackScreen(AnalyticsEvent.ScreenView.Screen.VerifyRequired)
    }

    companion object {
        private const val EXTRA_REJECT_REASON = "extra_reject_reason"
        fun createIntent(context: Context, rejectReason: FaceCheckResult): Intent
                = Intent(context, RequiredVerificationActivity::class.java).apply {
            // The cast picks the Parcelable overload of putExtra, which matches the
            // getParcelableExtra read in the view model parameters.
            putExtra(EXTRA_REJECT_REASON, rejectReason as Parcelable)
        }
    }
}
