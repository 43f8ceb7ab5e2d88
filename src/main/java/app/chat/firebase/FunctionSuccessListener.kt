/*
 * Adapts a Kotlin lambda to a Play services task success listener.
 */
package app.chat.firebase

import com.google.android.gms.tasks.OnSuccessListener

class FunctionSuccessListener(private val function: (Any?) -> Unit) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        function(result)
    }
}
