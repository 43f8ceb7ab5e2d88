/*
 * Builds ChatViewModel for a ComponentActivity through Koin. It uses the activity's own ViewModel
 * store and Koin scope, so the model is tied to that activity.
 */
package com.mirelix.lavendr.ui.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class ChatViewModelProviderLambda(
  private val `$this_viewModel`: ComponentActivity,
  private val qualifier: Qualifier?,
  private val extrasProvider: Function0<CreationExtras?>?,
  private val parameters: ParametersDefinition?,
) : Function0<ChatViewModel> {
  override fun invoke(): ChatViewModel {
    val storeProducer: ViewModelStore = `$this_viewModel`.viewModelStore
    // Custom creation extras are used only when the provider exists and returns non-null. In every
    // other case the activity's default extras are used.
    val extras: CreationExtras = extrasProvider?.invoke() ?: `$this_viewModel`.defaultViewModelCreationExtras
    val scope: Scope = `$this_viewModel`.getKoinScope()
    // Passes null as the store key, together with the optional qualifier and parameters.
    return resolveViewModel(ChatViewModel::class, storeProducer, null, extras, qualifier, scope, parameters)
  }
}
