package app.ext

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Equality and hash follow the wrapped function, so other FunctionAdapter observers with the same
 * delegate compare equal.
 */
internal class FunctionObserver<T> (private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
	override val functionDelegate
		get() = function

	override fun equals(other: Any?): Boolean {
		return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
	}

	override fun hashCode(): Int {
		return functionDelegate.hashCode()
	}

	override fun onChanged(value: T) {
		function(value)
	}
}
