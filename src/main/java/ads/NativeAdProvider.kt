/*
 * Gives a composable a NativeAdController that survives recomposition, with dependencies injected
 * by Koin unless the caller passes them in.
 */
package ads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.analytics.events.EventTracker
import app.remoteconfig.AppRemoteConfig
import logging.RemoteLogger
import org.koin.compose.koinInject

@Composable
fun rememberNativeAdProvider(
    remoteConfig: AppRemoteConfig = koinInject(),
    remoteLogger: RemoteLogger = koinInject(),
    eventTracker: EventTracker = koinInject()
): NativeAdController {
    val context = LocalContext.current
    // remember has no keys, so the controller keeps the first context and dependencies even if
    // later calls pass others.
    return remember { NativeAdController(context, remoteConfig, remoteLogger, eventTracker) }
}
