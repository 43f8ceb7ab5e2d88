/*
 * Creates a SingleItemEditViewModel from an ItemType at parameter 0 and a String at parameter 1,
 * plus MyProfileApi from the scope.
 */
package app.di3

import app.account.MyProfileApi
import app.choice.SingleItemEditViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoteEditorFactory {
    fun create(c: Scope, p: ParametersHolder): SingleItemEditViewModel {
        return SingleItemEditViewModel(p.get<SingleItemEditViewModel.ItemType>(0), p.get<String>(1), c.get<MyProfileApi>())
    }
}
