/*
 * Wraps a Kotlin function as a Play Services success listener, forwarding each result unchanged.
 */
package swiping

import com.google.android.gms.tasks.OnSuccessListener

internal class FunctionOnSuccessListener(
    private val function: (Any?) -> Unit
): OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        function(result)
    }
}
