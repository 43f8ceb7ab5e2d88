/*
 * Runs each command later on the application's main looper by posting it to a Handler, never
 * inline.
 */
package app.executors

import android.app.Application
import android.os.Handler
import java.util.concurrent.Executor

class MainThreadExecutor(app: Application) : Executor {
    private val handler = Handler(app.mainLooper)

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
