/*
 * Provides RemoteLogger on demand from the owner's Koin scope, using the qualifier and parameter
 * definition given at construction.
 */
package swiping

import android.content.ComponentCallbacks
import logging.RemoteLogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RemoteLoggerResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> RemoteLogger {
    /**
     * A null parameters definition resolves without injected parameters.
     */
    override fun invoke(): RemoteLogger = owner.getKoinScope().get(RemoteLogger::class, qualifier, parameters)
}
