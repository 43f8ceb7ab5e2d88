/*
 * Resolves an EventTracker from Koin through the given ComponentCallbacks, passing on the nullable
 * qualifier and parameters; each invoke repeats the lookup, so the Koin definition decides whether
 * the same instance returns.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.analytics.events.EventTracker
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatFeatureProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
): Function0<EventTracker> {
  override fun invoke(): EventTracker {
    return callbacks.get<EventTracker>(qualifier, parameters)
  }
}
