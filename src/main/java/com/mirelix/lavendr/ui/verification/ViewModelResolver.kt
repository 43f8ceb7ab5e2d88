/*
 * Builds a FeelingsViewModel for an activity through Koin's resolveViewModel. It draws on the
 * activity's own ViewModelStore, creation extras and Koin scope. Because the instance is kept in
 * that store, later calls for the same activity return the stored view model. The parameter lambda
 * is passed along unevaluated, so it runs only if a new instance has to be created.
 */
package com.mirelix.lavendr.ui.verification

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import vf.FeelingsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class ViewModelResolver(private val activity: ComponentActivity,
                        private val qualifier: Qualifier?,
                        private val extrasProducer: (() -> CreationExtras)?,
                        private val parameters: (() -> ParametersHolder)?)
    : () -> FeelingsViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): FeelingsViewModel {
        val voyagerStore = activity.viewModelStore
        // A caller-supplied extras producer takes priority. When it is null, the activity's
        // default creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val dependencyResolver = activity.getKoinScope()
        // The null key argument leaves the store key to resolveViewModel's default for
        // FeelingsViewModel.
        return resolveViewModel(
            FeelingsViewModel::class,
            voyagerStore,
            null,
            extras,
            qualifier,
            dependencyResolver,
            parameters
        )
    }
}
