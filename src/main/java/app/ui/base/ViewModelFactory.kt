package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val creator: () -> Any) :
    ViewModelProvider.Factory {

    /**
     * modelClass is ignored; a creator returning the wrong type fails with ClassCastException
     * where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = creator() as T // Invoke the creator lambda to get the object
        return viewModel
    }
}
