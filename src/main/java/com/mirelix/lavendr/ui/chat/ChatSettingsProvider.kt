/*
 * Resolves a SessionController from Koin through the given ComponentCallbacks, passing on the
 * nullable qualifier and parameters; each invoke repeats the lookup, and Koin throws when no
 * matching definition is registered.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.chat.firebase.SessionController
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatSettingsProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
): Function0<SessionController> {
  override fun invoke(): SessionController {
    return callbacks.get<SessionController>(qualifier, parameters)
  }
}
