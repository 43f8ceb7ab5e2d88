/*
 * LiveData that delivers each set value at most once, using a pending flag shared by every
 * observer.
 */
package app.ext

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleEventLiveData<T> : MutableLiveData<T>() {

    private var pending = false

    /**
     * postValue later calls setValue on the main thread, so posted events also set pending.
     */
    fun postEvent(o: T) = postValue(o)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) Log.w(
            "EventLiveData",
            "Multiple observers registered but only one will be notified of changes."
        )

        // Deliver each value set only once
        super.observe(owner) {
            // The first wrapped observer to run clears the shared flag, so later observers skip
            // that value.
            if (pending) {
                pending = false
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(o: T) {
        pending = true
        super.setValue(o)
    }
}
