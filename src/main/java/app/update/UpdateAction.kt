package app.update

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.StateFlow

/**
 * The in-app update flow as the home screen drives it; it refreshes when its owner is created.
 */
interface UpdateAction : DefaultLifecycleObserver {
    val result: StateFlow<UpdateState>
    val inProgress: StateFlow<Boolean>

    /** Completes a downloaded update and listens for the install state. */
    fun startUpdateMonitoring()

    fun startUpdate()
}
