/*
 * Wraps a typed lambda as an untyped OnSuccessListener and casts each result to T unchecked.
 */
package app.ext

import com.google.android.gms.tasks.OnSuccessListener

internal class SuccessCallbackAdapter<T>(private val function: (T) -> Unit) : OnSuccessListener<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        function(result as T)
    }
}
