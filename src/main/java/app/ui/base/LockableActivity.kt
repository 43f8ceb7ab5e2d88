package app.ui.base

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import api.result.ErrorCode
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import com.mirelix.lavendr.activity.BlockedAccountActivity
import com.mirelix.lavendr.activity.FingerPrintActivity
import com.selvevan.core.network.error.ErrorDetailEntity
import java.util.Date
import org.koin.android.ext.android.inject

/**
 * Shows the fingerprint screen when a subclass resumes more than five seconds after its last
 * recorded pause, if fingerprint lock is enabled.
 */
abstract class LockableActivity : AppCompatActivity() {

    protected var lockEnabled = true

    private val settings: UserPreferences by inject()
    private val session: AppRemoteConfig by inject()

    /**
     * Set when this activity opens the lock screen itself, so the pause caused by that launch does
     * not restart the timer.
     */
    private var skipLockOnPause = false

    fun showToastRes(@StringRes id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session.fetchRemoteConfig()
    }

    override fun onPause() {
        super.onPause()
        when {
            skipLockOnPause -> skipLockOnPause = false
            lockEnabled -> if (settings.isFingerprintEnabled2) {
                settings.fingerprintTimestamp = Date().time
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Date().time is in milliseconds, so pausing at 10000 and resuming at 15001 opens the lock
        // screen.
        if (lockEnabled && settings.isFingerprintEnabled2 && Date().time - settings.fingerprintTimestamp > 5000) {
            skipLockOnPause = true
            startActivity(FingerPrintActivity.createIntent(this))
        }

    }

    /**
     * Returns true only after opening the blocked-account screen for a suspended device or an
     * admin-frozen account.
     */
    protected fun handleAccountBlock(errorDetails: ErrorDetailEntity?): Boolean {
        return when (errorDetails?.typeString) {
            ErrorCode.ERROR_SUSPENDED_DEVICE.code,
            ErrorCode.ERROR_ACCOUNT_FREEZE_BY_ADMIN.code
            -> {
                startActivity(BlockedAccountActivity.createIntent(this))
                settings.accountAdminFrozen = true
                // A missing userId leaves the stored one unchanged.
                errorDetails?.userId?.toLong()?.let { settings.userId = it }
                true
            }
            else -> {
                false
            }
        }
    }
}
