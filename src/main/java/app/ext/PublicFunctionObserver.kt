/*
 * Exposes a Kotlin lambda as a LiveData Observer; equals and hashCode use the wrapped function, so
 * it matches any Observer that is also a FunctionAdapter wrapping the same lambda instance.
 */
package app.ext

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class PublicFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        this.function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }
}
