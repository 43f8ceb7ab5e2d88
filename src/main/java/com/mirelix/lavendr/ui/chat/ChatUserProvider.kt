/*
 * Resolves an InterstitialAdManager from Koin through the given ComponentCallbacks, passing on the
 * nullable qualifier and parameters; each call repeats the lookup, and Koin throws when no
 * matching definition exists.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import ads2.InterstitialAdManager
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatUserProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
): Function0<InterstitialAdManager> {
  override fun invoke(): InterstitialAdManager {
    return callbacks.get<InterstitialAdManager>(qualifier, parameters)
  }
}
