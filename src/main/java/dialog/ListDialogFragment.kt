/*
 * Shows a list of strings with an optional title and reports the tapped item's index to a callback
 * set with setOnItemClick. The title and items come from the arguments, which onCreate reads
 * before onCreateDialog builds the dialog.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

class ListDialogFragment : ScreenState() {

    private var title: String? = null
    /**
     * Assigned only in readArguments, so onCreateDialog needs the fragment to have arguments, as
     * newInstance provides.
     */
    private lateinit var items: Array<String>
    private var onItemClick: ((Int) -> Unit)? = null

    private fun readArguments(it: Bundle) {
        it.getString("title").let { title = it }
        // A missing array gives an empty list instead of null.
        items = it.getStringArray("items") ?: emptyArray()
    }

    private fun onItemClicked(di: DialogInterface, which: Int) {
        // which is the position in items, for example 1 for the second entry; with no handler set,
        // nothing is reported.
        onItemClick?.invoke(which)
    }

    fun setOnItemClick(onClick: (Int) -> Unit) {
        onItemClick = onClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let(::readArguments)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireContext())
        title?.let(builder::setTitle)
        builder.setItems(items, ::onItemClicked)
        return builder.create()
    }

    // Commits without a state-loss check
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().run {
            add(this@ListDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }

    companion object {

        fun newInstance(title: String?, items: Array<String>): ListDialogFragment =
            ListDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putStringArray("items", items)
                }
            }
    }
}
