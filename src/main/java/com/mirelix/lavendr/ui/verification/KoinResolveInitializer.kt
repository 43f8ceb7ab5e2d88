package com.mirelix.lavendr.ui.verification

import android.content.ComponentCallbacks
import app.analytics.events.EventTracker

/**
 * Lazy initializer that resolves EventTracker through the container reached from callbacks on
 * first access, with an optional qualifier and parameters.
 */
class KoinResolveInitializer(private val callbacks: ComponentCallbacks,
                             private val qualifier: gl.a_2?,
                             private val parameters: (() -> fl.a_2)?)
    : () -> EventTracker {
    override fun invoke(): EventTracker {
        return kk.a_2.a(callbacks)
            .b(
                EventTracker::class,
                qualifier,
                parameters
            )
    }
}
