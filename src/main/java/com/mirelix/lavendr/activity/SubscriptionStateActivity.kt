/*
 * Shows a premium subscription state passed as a serializable extra, and on dismissal opens the
 * client token string as a view URI, then finishes.
 */
package com.mirelix.lavendr.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import app.ui.base.ViewModelFactory
import billing.trial.PremiumState
import app.core2.DismissListener
import app.ui.ClientInfo
import com.mirelix.lavendr.R
import org.koin.android.ext.android.inject
import app.viewmodel.AppBarState

class SubscriptionStateActivity: ToolbarActivity(
    R.layout.activity_subscription_state,
    ActivityTitleRes.close
),DismissListener {

    private val repository: ClientInfo by inject()

    /**
     * The factory reads the extra when the view model is created; a missing or differently typed
     * extra gives a null state instead of throwing.
     */
    override val viewModel: AppBarState by lazy {
        ViewModelProvider(this,
            ViewModelFactory {
                AppBarState(intent.getSerializableExtra("extra_subscription_state") as? PremiumState)
            }).get(AppBarState::class.java)
    }

    override fun onViewReady() { }

    /**
     * finish runs right after startActivity, so the app handling the URI opens and this screen is
     * already gone on return.
     */
    override fun onDismiss() {
        repository.token.also {
            startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(it) })
            finish()
        }
    }

    companion object SubscriptionStateLauncher {
        fun createIntent(context: Context, state: PremiumState) =
            Intent(context,SubscriptionStateActivity::class.java)
                .apply { putExtra("extra_subscription_state",state) }
    }
}
