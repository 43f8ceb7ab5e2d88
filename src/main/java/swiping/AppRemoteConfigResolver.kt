/*
 * Supplies AppRemoteConfig as a function value, looking it up in the owner's Koin scope each time
 * it is invoked.
 */
package swiping

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.remoteconfig.AppRemoteConfig

class AppRemoteConfigResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AppRemoteConfig {
    /**
     * Koin throws if no definition matches the type and qualifier.
     */
    override fun invoke(): AppRemoteConfig = owner.getKoinScope().get(AppRemoteConfig::class, qualifier, parameters)
}
