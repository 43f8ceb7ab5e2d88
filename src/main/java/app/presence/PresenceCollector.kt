/*
 * Ends the session through SessionController again and again, with ClientInfo.timestamp as the
 * repeatEvery interval, but only while the lifecycle owner is at least STARTED.
 */
package app.presence

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.chat.firebase.SessionController
import app.ext.repeatEvery
import app.ui.ClientInfo

class PresenceCollector(
        private val lifecycleOwner: LifecycleOwner,
        private val presenceFirebase: SessionController,
        private val properties: ClientInfo
) {


    /**
     * Suspends until the owner is destroyed. repeatOnLifecycle cancels the loop below STARTED and
     * restarts it on return.
     */
    suspend fun collectPresence() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            repeatEvery(properties.timestamp) {
                presenceFirebase.endSession()
            }
        }
    }
}
