/*
 * Gives a DisposableEffect a result whose dispose step does nothing.
 */
package app.avatar

import androidx.compose.runtime.DisposableEffectResult

class NoopDisposable :
    DisposableEffectResult {
    override fun dispose() {
        // no-op
    }
}
