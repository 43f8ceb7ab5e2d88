/*
 * Resolves an InAppNotificationHandler from Koin through the given ComponentCallbacks, passing on
 * the nullable qualifier and parameters; each invoke repeats the lookup, so the Koin definition
 * decides whether instances are shared.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.lorlezo.InAppNotificationHandler
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatViewModelProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
): Function0<InAppNotificationHandler> {
  override fun invoke(): InAppNotificationHandler {
    return callbacks.get<InAppNotificationHandler>(qualifier, parameters)
  }
}
