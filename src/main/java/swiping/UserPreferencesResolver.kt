/*
 * Supplies UserPreferences through the owner's Koin scope; each invocation performs a fresh lookup
 * instead of returning a held reference.
 */
package swiping

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.prefs.UserPreferences

class UserPreferencesResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> UserPreferences {
    /**
     * Koin throws if no definition matches.
     */
    override fun invoke(): UserPreferences = owner.getKoinScope().get(UserPreferences::class, qualifier, parameters)
}
