/*
 * Resolves EventTracker lazily from the owner's Koin scope; nothing is cached here, so every
 * invocation asks Koin again.
 */
package swiping

import app.analytics.events.EventTracker
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EventTrackerResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> EventTracker {
    /**
     * Koin throws if no definition matches.
     */
    override fun invoke(): EventTracker = owner.getKoinScope().get(EventTracker::class, qualifier, parameters)
}
