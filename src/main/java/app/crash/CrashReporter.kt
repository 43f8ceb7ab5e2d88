package app.crash

import android.os.Handler
import android.os.Looper
import com.facebook.z_2
import instrument.CrashLogger
import instrument.ErrorCount
import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {

    /**
     * Objects for which a crash has been reported, held weakly.
     */
    private val trackedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    private var enabled = false

    /**
     * Records a crash of [target] if reporting has been enabled.
     */
    @JvmStatic
    fun report(throwable: Throwable?, target: Any) {

        // Before enable() is called, reports are dropped entirely: the target is neither tracked
        // nor logged.
        if (!enabled) return

        // The weak set lets tracked objects still be garbage-collected.
        trackedObjects += target

        if (z_2.p()) {
            CrashLogger.log(throwable)
            ErrorCount.Error.photoList(throwable, ErrorCount.Refresh.CrashShield).save()
        }

        rethrowOnMainThread(throwable)
    }

    @JvmStatic
    fun enable() {
        this.enabled = true
    }

    // Always false, so crashes are never rethrown.
    @JvmStatic
    fun isEnabled() = false

    /**
     * Checks whether a crash has been reported for the given object.
     */
    @JvmStatic
    fun isTracked(target: Any) = target in trackedObjects

    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable?) {
        if (isEnabled()) {
            // Throwing inside the posted block raises the crash on the main thread, outside the
            // caller's stack.
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException(throwable)
            }
        }
    }
}
