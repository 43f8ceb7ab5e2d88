/*
 * Calls the config's onAnimationDone when the effect leaves composition, so disposal acts as the
 * done signal.
 */
package profilecard

import androidx.compose.runtime.DisposableEffectResult

class ImageDisposableEffectResult(
        private val config: ProfileCardImageConfig
) : DisposableEffectResult {

    override fun dispose() {
        config.onAnimationDone()
    }
}
