package app.chat.firebase

import android.os.Handler
import androidx.lifecycle.LiveData
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * We don't want to disconnect from Firebase quickly even if LiveData is removed.
 * Instead, we want to wait for a few seconds and disconnect, we delay the removeEventListener call.
 * Unless observer starts observing again before the time elapses, in this case we cancel the pending detach.
 */
abstract class DelayedReferenceLiveData<T> constructor(private val reference: DatabaseReference) :
    LiveData<T>() {

    private var pendingDetach = false
    /**
     * Handler() binds to the constructing thread's looper and throws if that thread has none.
     */
    private val handler = Handler()
    private val detachTask = Runnable { detach(this) }

    abstract fun query(): ValueEventListener

    private fun detach(owner: DelayedReferenceLiveData<T>) {
        // query() must return the same listener instance each time, or this removal will not match
        // the one that was added.
        owner.reference.removeEventListener(owner.query())
        owner.pendingDetach = false
    }

    override fun onActive() {
        // Reactivated within the delay: the listener is still attached, so only the pending detach
        // is cancelled.
        if (pendingDetach) {
            handler.removeCallbacks(detachTask)
        } else {
            reference.addValueEventListener(query())
        }
        pendingDetach = false
    }

    override fun onInactive() {
        // The Firebase listener stays attached for 2000 ms after the last observer leaves.
        handler.postDelayed(detachTask, 2000)
        pendingDetach = true
    }

}
