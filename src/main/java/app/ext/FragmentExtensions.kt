/*
 * Fragment helpers that tie observers to the view lifecycle, run work only when attached and
 * online, and replace tagged dialogs.
 */
package app.ext

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

fun <T> Fragment.observeLiveData(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner, observer)
}

fun Fragment.runIfOnlineFragment(onlineBlock: () -> Unit) {
    context?.runIfOnline(onlineBlock)
}

fun Fragment.showDialogFragment(dialog: DialogFragment, tag: String) {
    val ft = parentFragmentManager.beginTransaction()
    // A fragment already under the tag is removed in the same transaction, so the new dialog
    // replaces it.
    parentFragmentManager.findFragmentByTag(tag)?.let {
        ft.remove(it)
    }
    ft.add(dialog, tag).commitAllowingStateLoss()
}
