/*
 * Builds the ListViewModel for ShareFeelingActivity's lazy property by asking Koin to resolve it
 * within the activity's view-model store and Koin scope.
 */
package com.mirelix.lavendr.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.viewmodel.ListViewModel

internal class ShareViewModelProvider(
   private val activity: ComponentActivity,
   private val qualifier: Qualifier?,
   private val extrasProducer: (() -> CreationExtras)?,
   private val parametersProducer: (() -> ParametersHolder)?
) : () -> ListViewModel {
   @OptIn(KoinInternalApi::class)
   override fun invoke(): ListViewModel {
      // ShareFeelingActivity passes no extras producer, so the activity's default creation extras
      // apply there.
      val extrasValue = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
      // That caller supplies no parameters, so Koin builds the model from its definition alone,
      // and the stored instance is reused after recreation.
      return resolveViewModel(
         ListViewModel::class,
         activity.viewModelStore,
         null,
         extrasValue,
         qualifier,
         activity.getKoinScope(),
         parametersProducer
      )
   }
}
