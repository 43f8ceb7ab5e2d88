/*
 * Each time it is invoked, it fetches a ThemeManager from the Koin scope of the given component.
 * It passes the optional qualifier and parameters to the scope's b call and returns its nullable
 * result.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.theme.ThemeManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class KoinResolveThemeManagerLambda(
  private val `$this_injectOrNull`: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : Function0<ThemeManager?> {
  override fun invoke(): ThemeManager? = `$this_injectOrNull`.getKoinScope().b(ThemeManager::class, qualifier, parameters)
}
