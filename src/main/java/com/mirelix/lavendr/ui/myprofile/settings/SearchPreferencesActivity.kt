/*
 * Hosts the search-preferences screen backed by PreferencesViewModel. Every exit goes through
 * finish, which asks the view model to save and reports RESULT_OK only when the save succeeds.
 */
package com.mirelix.lavendr.ui.myprofile.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.mirelix.lavendr.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings.PreferencesViewModel

class SearchPreferencesActivity : ToolbarActivity(R.layout.activity_search_preferences, ActivityTitleRes.up, true) {
    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchPreferencesActivity::class.java)
        }
    }

    override val viewModel by viewModel<PreferencesViewModel>()

    override fun finish() {
        // When saveChanges returns false, the result is not set here, so the caller gets whatever
        // result was set before, which is RESULT_CANCELED by default.
        if (viewModel.saveChanges()) {
            setResult(Activity.RESULT_OK)
        }

        super.finish()
    }

    override fun onViewReady() {}

    override fun handleNavigateUp() {
        // Up navigation goes through back handling, so it reaches finish and its save step.
        onBackPressed()
    }
}
