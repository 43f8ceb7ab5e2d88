/*
 * Resolves ClientInfo from Koin through the given ComponentCallbacks, passing on the nullable
 * qualifier and parameters; every invoke repeats the lookup rather than caching the result.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.ui.ClientInfo
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatGiftProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
): Function0<ClientInfo> {
  override fun invoke(): ClientInfo {
    return callbacks.get<ClientInfo>(qualifier, parameters)
  }
}
