package app.ui.base

import android.widget.Toast
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * ToolbarActivity reads titleResId for the toolbar title and subtitleResId as the menu resource.
 */
abstract class BaseFragment<VM>(
    @StringRes val titleResId: Int? = null,
    @MenuRes val subtitleResId: Int? = null
) : Fragment() {

    fun showToastRes(@StringRes id: Int) {
        // Does nothing while detached, when activity is null.
        activity?.let { Toast.makeText(it, id, Toast.LENGTH_SHORT).show() }
    }

    fun showToast(message: String) {
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    abstract val viewModel: Any

}
