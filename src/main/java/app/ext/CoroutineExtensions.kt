/*
 * Coroutine helpers: a fixed-interval repeater, and a producer that wraps one suspend operation in
 * a stream of ApiResult states.
 */
package app.ext

import app.core.ApiResult
import app.core.ApiResults
import com.selvevan.core.network.extensions.toSurgeApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

suspend fun CoroutineScope.repeatEvery(timeMillis: Long, action: () -> Unit) {
    when {
        // A zero or negative interval runs the action once and returns instead of looping.
        timeMillis <= 0 -> action()
        else -> while (isActive) {
            action()
            delay(timeMillis)
        }
    }
}

fun <T> CoroutineScope.produceActions(operation: suspend () -> T): ReceiveChannel<ApiResult<T>> {
    // Sends empty first, then exactly one success or error; the channel closes when this block
    // ends.
    return produce {
        send(ApiResults.empty())
        try {
            withContext(Dispatchers.IO) { send(ApiResults.success(operation())) }
        } catch (e: Exception) {
            send(ApiResults.ofError(e.toSurgeApiError()))
        }
    }
}
