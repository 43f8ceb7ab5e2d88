/*
 * Each time it is invoked, it fetches a ChatSettingsProvider from the Koin scope of the given
 * component. It passes the optional qualifier and parameters to the scope's b call and returns
 * that call's nullable result.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.voice.ChatSettingsProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class KoinResolveChatSettingsProviderLambda(
  private val `$this_injectOrNull`: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : Function0<ChatSettingsProvider?> {
  override fun invoke(): ChatSettingsProvider? = `$this_injectOrNull`.getKoinScope().b(ChatSettingsProvider::class, qualifier, parameters)
}
