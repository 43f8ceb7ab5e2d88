/*
 * Looks up EventTracker in the component's Koin scope on every call, passing along the optional
 * qualifier and parameters. Its result is typed Any?, so callers cast it.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import android.content.ComponentCallbacks
import app.analytics.events.EventTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinLazyEventTracker(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    override operator fun invoke(): Any? = callbacks.getKoinScope()
        .get(
            EventTracker::class,
            qualifier,
            parameters
        )

}
