/*
 * Wraps a function as a LiveData Observer that passes each emitted value to it.
 */
package com.mirelix.lavendr.ui.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverAdapter(
    private val function: Function1<Any?, Unit>,
) : Observer<Any?>, FunctionAdapter {

    override val functionDelegate: Function<*> get() = function

    /**
     * Adapters that wrap the same function are equal, and hashCode follows that function too, so
     * observer lookups that compare by equals treat them as one.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
