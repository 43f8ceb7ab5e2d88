/*
 * Shows a change-email screen by hosting an EmailSettingsFragment. The current email and a
 * without-password switch travel as intent extras from createIntent into onCreate, which hands
 * them on as the fragment's arguments. onCreate installs the Koin fragment factory before
 * super.onCreate runs.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import app.ext.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.fragment.android.setupKoinFragmentFactory as setup

class ChangeEmailActivity : ToolbarActivity(R.layout.activity_change_email, ActivityTitleRes.up, true) {
    companion object IntentFactory {
        /**
         * The extra keys written here must match the keys read in onCreate. withoutPassword
         * defaults to false, the same fallback that getBooleanExtra uses.
         */
        fun createIntent(context: Context, currentEmail: String?, withoutPassword: Boolean = false): Intent {
            return Intent(context, ChangeEmailActivity::class.java).also {
                it.putExtra("extra_current_email", currentEmail)
                it.putExtra("extra_without_password", withoutPassword)
            }
        }
    }

    override val viewModel by viewModel<ChangeEmailViewModel>()

    override fun onViewReady() {}

    override fun handleNavigateUp() {
        // The soft keyboard is closed before leaving, so it does not stay on screen over the
        // previous activity.
        hideKeyboard()
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because fragments restored during super.onCreate are
        // built by the fragment factory.
        setup()

        super.onCreate(savedInstanceState)

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                EmailSettingsFragment::class.java,
                EmailSettingsFragment.newInstance(
                    intent.getStringExtra("extra_current_email"),
                    intent.getBooleanExtra("extra_without_password", false)
                )
            )
            .commit()
    }
}
