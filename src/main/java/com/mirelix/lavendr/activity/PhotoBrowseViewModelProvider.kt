/*
 * Builds the ItemsViewModel for PhotoBrowseActivity's lazy property by asking Koin to resolve it
 * within the activity's view-model store and Koin scope.
 */
package com.mirelix.lavendr.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.viewmodel.ItemsViewModel

internal class PhotoBrowseViewModelProvider(
   private val activity: ComponentActivity,
   private val qualifier: Qualifier?,
   private val extrasProducer: (() -> CreationExtras)?,
   private val parametersProducer: (() -> ParametersHolder)?
) : () -> ItemsViewModel {
   @OptIn(KoinInternalApi::class)
   override fun invoke(): ItemsViewModel {
      // An explicit extras producer wins; PhotoBrowseActivity passes null, so the activity's
      // default creation extras are used.
      val extrasValue = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
      // Resolving through the store with a null key returns the already stored instance after
      // recreation, so parametersProducer only feeds the first creation.
      return resolveViewModel(
         ItemsViewModel::class,
         activity.viewModelStore,
         null,
         extrasValue,
         qualifier,
         activity.getKoinScope(),
         parametersProducer
      )
   }
}
