/*
 * Each time it is invoked, it fetches a ChatSuggestionProvider from the Koin scope of the given
 * component. It hands the optional qualifier and parameters to the scope's b call and returns that
 * call's nullable result.
 */
package com.mirelix.lavendr.ui.chat

import android.content.ComponentCallbacks
import app.voice.ChatSuggestionProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class KoinResolveChatSuggestionLambda(
  private val `$this_injectOrNull`: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : Function0<ChatSuggestionProvider?> {
  override fun invoke(): ChatSuggestionProvider? = `$this_injectOrNull`.getKoinScope().b(ChatSuggestionProvider::class, qualifier, parameters)
}
