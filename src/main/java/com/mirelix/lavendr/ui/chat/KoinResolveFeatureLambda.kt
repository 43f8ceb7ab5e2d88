/*
 * Each time it is invoked, it fetches a PresenceStore from the Koin scope of the given component.
 * It passes the optional qualifier and parameters to the scope's b call and returns its nullable
 * result.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.chat.firebase.PresenceStore
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class KoinResolveFeatureLambda(
  private val `$this_injectOrNull`: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : Function0<PresenceStore?> {
  override fun invoke(): PresenceStore? = `$this_injectOrNull`.getKoinScope().b(PresenceStore::class, qualifier, parameters)
}
