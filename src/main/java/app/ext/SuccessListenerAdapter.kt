/*
 * Adapts a Kotlin lambda to OnSuccessListener, forwarding each task result to it.
 */
package app.ext

import com.google.android.gms.tasks.OnSuccessListener

internal class SuccessListenerAdapter<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        function(result)
    }
}
