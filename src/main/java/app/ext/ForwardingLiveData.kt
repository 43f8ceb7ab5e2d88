/*
 * Mirrors a source LiveData: while this mediator is active, each value the source emits becomes
 * its own value.
 */
package app.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class ForwardingLiveData(private val liveData: LiveData<Any?>) : MediatorLiveData<Any?>() {
    init {
        observeSource(liveData)
    }

    private fun observeSource(liveData: LiveData<Any?>) {
        addSource(liveData, FunctionObserver {
            value = it
        })
    }
}
