/*
 * Reacts to session events from the API layer by updating stored user state and switching screens.
 * Expiry clears the access token and restarts at the welcome screen in a fresh task. The frozen
 * and blocked events each open their screen only once, guarded by a stored flag, and reset
 * onboarding progress.
 */
package app.prefs

import android.content.Intent
import androidx.core.content.ContextCompat
import api.result.AuthSession
import com.mirelix.lavendr.LavendrApplication
import com.mirelix.lavendr.activity.BlockedAccountActivity
import com.mirelix.lavendr.activity.FrozenAccountActivity
import com.mirelix.lavendr.ui.onboarding.WelcomeActivity

class SessionStateHandler(private val preferences: UserPreferences): AuthSession {

    override fun onSessionExpired() {
        val application = LavendrApplication.instance
        preferences.setAccessToken(null)
        val intent = WelcomeActivity.createIntent(application, true)
        // NEW_TASK is required when starting from the application context; CLEAR_TASK removes the
        // existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ContextCompat.startActivity(application, intent, null)
    }

    override fun onAccountFrozen() {
        // The stored flag makes repeat callbacks do nothing until it is reset elsewhere.
        if(!preferences.isAccountUserFrozen()){
            LavendrApplication.instance.run {
                startActivity(FrozenAccountActivity.createIntent(this))
            }
            preferences.setAccountUserFrozen(true)
            preferences.setOnboardingProgress(null)
        }
    }

    override fun onAccountBlocked(userId: Long) {
        if(!preferences.isAccountAdminFrozen()) {
            LavendrApplication.instance.run {
                startActivity(BlockedAccountActivity.createIntent(this))
            }
            preferences.setAccountAdminFrozen(true)
            // Stores the blocked user's id alongside the flag.
            preferences.setUserId(userId)
            preferences.setOnboardingProgress(null)
        }
    }
}
