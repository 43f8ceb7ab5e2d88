/*
 * Resolves this package's LocationProvider from the owner's Koin scope on demand; no instance is
 * kept between calls.
 */
package swiping

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LocationProviderResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LocationProvider {
    /**
     * Koin throws if none matches.
     */
    override fun invoke(): LocationProvider = owner.getKoinScope().get(LocationProvider::class, qualifier, parameters)
}
