package app.di3

import app.viewmodel.ListViewModel

/**
 * Neither r nor p is read; ListViewModel takes no arguments.
 */
object BareViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): ListViewModel {
        return ListViewModel()
    }
}
