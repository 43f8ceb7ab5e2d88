/*
 * Resolves a BannerAdListener from Koin through the given ComponentCallbacks, passing on the
 * nullable qualifier and parameters; each call repeats the lookup, and Koin throws if no matching
 * definition exists.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import ads.BannerAdListener
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatRepositoryProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
): Function0<BannerAdListener> {
  override fun invoke(): BannerAdListener {
    return callbacks.get<BannerAdListener>(qualifier, parameters)
  }
}
