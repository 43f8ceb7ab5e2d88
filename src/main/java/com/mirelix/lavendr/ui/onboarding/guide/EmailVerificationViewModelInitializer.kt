/*
 * Creates or fetches the EmailVerificationViewModel for an activity through Koin, in the shape of
 * a no-argument factory that a lazy view-model delegate can call. It takes the activity's
 * ViewModelStore, picks the creation extras and takes the activity's Koin scope. It then passes
 * these, with the optional qualifier and parameters, to resolveViewModel, which supplies the
 * instance.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import emailverification.EmailVerificationViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EmailVerificationViewModelInitializer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val viewModelStore: ViewModelStore = activity.viewModelStore
        val extrasProducer = this.extrasProducer

        // The activity's default extras are used both when no producer is given and when the
        // producer returns null.
        val extrasPromise: CreationExtras
        if (extrasProducer == null)
            extrasPromise = activity.defaultViewModelCreationExtras
        else {
            val extras = extrasProducer.invoke()

            if (extras == null)
                extrasPromise = activity.defaultViewModelCreationExtras
            else
                extrasPromise = extras
        }

        val koinScope = activity.getKoinScope()

        return resolveViewModel(
            EmailVerificationViewModel::class,
            viewModelStore,
            null,
            extrasPromise,
            qualifier,
            koinScope,
            parameters
        )
    }
}
