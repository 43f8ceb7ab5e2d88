/*
 * Adapts a Kotlin lambda into a LiveData Observer. Equality and hash code come from the wrapped
 * lambda, so observers built from the same function compare as equal.
 */
package app.ext

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T> (private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
	override fun getFunctionDelegate(): Function<*> = function

	override fun equals(other: Any?): Boolean {
		// Matches any Observer that is also a FunctionAdapter and holds an equal delegate, not
		// only other FunctionObserver instances.
		return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
	}

	override fun hashCode(): Int {
		return getFunctionDelegate().hashCode()
	}

	override fun onChanged(value: T) {
		function(value)
	}
}
