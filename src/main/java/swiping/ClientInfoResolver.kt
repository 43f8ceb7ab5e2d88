/*
 * Function value that looks up ClientInfo in the owner's Koin scope on every call rather than
 * holding an instance.
 */
package swiping

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.ui.ClientInfo

class ClientInfoResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ClientInfo {
    /**
     * A null qualifier selects the unqualified definition.
     */
    override fun invoke(): ClientInfo = owner.getKoinScope().get(ClientInfo::class, qualifier, parameters)
}
