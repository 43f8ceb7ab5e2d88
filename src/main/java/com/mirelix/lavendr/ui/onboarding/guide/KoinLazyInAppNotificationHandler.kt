/*
 * Fetches InAppNotificationHandler from the component's Koin scope each time it is invoked, using
 * the optional qualifier and parameters. It is a no-argument function returning Any?, so it can
 * back a lazy delegate.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import android.content.ComponentCallbacks
import app.lorlezo.InAppNotificationHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinLazyInAppNotificationHandler(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): Any? = callbacks.getKoinScope()
        .get(
            InAppNotificationHandler::class,
            qualifier,
            parameters
        )
}
