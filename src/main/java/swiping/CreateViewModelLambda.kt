/*
 * Builds the swiping screen's DiscoverViewModel through Koin, placing it in the ViewModelStore of
 * whichever owner the producer returns.
 */
package swiping

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateViewModelLambda(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * Opt-in is needed because resolveViewModel is marked as internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val viewModelStoreOwner = storeOwnerProducer()
        val viewModelStore = viewModelStoreOwner.viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val creationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koin = fragment.getKoinScope()
        // With a null key the store keeps one DiscoverViewModel for the class, so repeated calls
        // on the same store reuse it instead of creating another.
        return resolveViewModel(
            DiscoverViewModel::class,
            viewModelStore,
            null,
            creationExtras,
            qualifier,
            koin,
            parameters,
        )
    }
}
