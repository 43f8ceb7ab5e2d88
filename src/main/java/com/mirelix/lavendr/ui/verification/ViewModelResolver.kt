package com.mirelix.lavendr.ui.verification

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import vf.FeelingsViewModel

/**
 * Lazy initializer that builds FeelingsViewModel against the activity's own viewModelStore.
 */
class ViewModelResolver(private val activity: ComponentActivity,
                        private val qualifier: gl.a_2?,
                        private val extrasProducer: (() -> CreationExtras)?,
                        private val parameters: (() -> fl.a_2)?)
    : () -> FeelingsViewModel {
    override fun invoke(): FeelingsViewModel {
        val voyagerStore = activity.viewModelStore
        // Extras from the caller take precedence; otherwise the activity's default creation extras
        // are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val dependencyResolver = kk.a_2.a(activity)
        return qk.a_2.c(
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
