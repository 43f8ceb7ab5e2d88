/*
 * Holds a list of items of any type and a selected index as observable values.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel

class ItemsViewModel(items: List<*>, selectedIndex: Int) : BaseViewModel() {

    val items: MutableLiveData<List<*>> = MutableLiveData(items)
    val selectedIndex: MutableLiveData<Int> = MutableLiveData(selectedIndex)
}
