/*
 * Shows a screen that re-checks premium status each time it resumes and, when the observed result
 * is true, replaces itself with WelcomeActivity. The ID used by both session callbacks comes from
 * injected UserPreferences, and the recipient address comes from the injected ClientInfo.
 */
package com.mirelix.lavendr.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import app.ui.ClientInfo
import app.ui.base.ToolbarActivity
import app.prefs.UserPreferences
import app.core2.SessionListener
import app.viewmodel.PremiumCheckViewModel

import com.mirelix.lavendr.R
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BlockedAccountActivity : ToolbarActivity(R.layout.a), SessionListener {

    private val userSession: UserPreferences by inject()
    private val account: ClientInfo by inject()
    override val viewModel: PremiumCheckViewModel by viewModel()
    override fun getUserId_2(): Long = userSession.userId

    override fun onViewReady() {
        // The fetch started in onResume delivers its result to this observer, tied to this
        // activity's lifecycle.
        viewModel.premiumResult.observe(this, ::onBlockedChanged)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the mail chooser or from the background starts
        // a new check.
        viewModel.fetchPremiumStatus()
    }

    private fun onBlockedChanged(isBlocked: Boolean) {
        // A false result leaves the user on this screen.
        if (isBlocked) {
            openWelcome()
        }
    }

    private fun openWelcome() {
        startActivity(WelcomeActivity.createIntent(this))
        // Finishing removes this screen so Back does not return to it.
        finish()
    }

    // Opens a mail chooser addressed to the account's e-mail with the user's ID.
    override fun onSessionStart() {
        val email = Intent(Intent.ACTION_SEND)
        email.type = "plain/text"
        email.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(account.email))
        email.putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(R.string.w3) + " #" + getUserId_2()
        )
        email.putExtra(Intent.EXTRA_TEXT, "\n\n\nSurge, Android, User ID: ${getUserId_2()}")
        startActivity(Intent.createChooser(email, ""))
    }

    // Copies the user's ID to the clipboard.
    override fun onSessionEnd() {
        val clipboard =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(
            getString(R.string.L3),
            "Surge ID: ${getUserId_2()}"
        )
        clipboard.setPrimaryClip(clip)
        showToastRes(R.string.i5)
    }

    companion object {
        /**
         * NEW_TASK with CLEAR_TASK clears the existing task, so this activity starts as the only
         * screen in it.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, BlockedAccountActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
