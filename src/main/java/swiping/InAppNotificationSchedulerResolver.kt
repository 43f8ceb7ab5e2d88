/*
 * Looks up InAppNotificationScheduler in the owner's Koin scope each time it is invoked,
 * forwarding the stored qualifier and parameters.
 */
package swiping

import android.content.ComponentCallbacks
import app.notifications.InAppNotificationScheduler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InAppNotificationSchedulerResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> InAppNotificationScheduler {
    /**
     * Koin throws here when no definition matches, so a failure surfaces at first use, not at
     * construction.
     */
    override fun invoke(): InAppNotificationScheduler =
        owner.getKoinScope().get(InAppNotificationScheduler::class, qualifier, parameters)
}
