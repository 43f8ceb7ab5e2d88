/*
 * Resolves an EventTracker from the Koin container reached through the given component, forwarding
 * the optional qualifier and parameter lambda. It serves as the initializer of a lazy delegate, so
 * the lookup runs only on first access.
 */
package com.mirelix.lavendr.ui.verification

import android.content.ComponentCallbacks
import app.analytics.events.EventTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinResolveInitializer(private val callbacks: ComponentCallbacks,
                             private val qualifier: Qualifier?,
                             private val parameters: (() -> ParametersHolder)?)
    : () -> EventTracker {
    override fun invoke(): EventTracker {
        return callbacks.getKoin()
            .get(
                EventTracker::class,
                qualifier,
                parameters
            )
    }
}
