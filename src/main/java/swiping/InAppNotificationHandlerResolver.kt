/*
 * Provides InAppNotificationHandler as a function value; each invocation looks it up in the Koin
 * scope tied to the owner.
 */
package swiping

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.lorlezo.InAppNotificationHandler

class InAppNotificationHandlerResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> InAppNotificationHandler {
    /**
     * Whether calls return the same instance follows the Koin definition, not this class.
     */
    override fun invoke(): InAppNotificationHandler = owner.getKoinScope().get(InAppNotificationHandler::class, qualifier, parameters)
}
