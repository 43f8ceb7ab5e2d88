package app.ui.base

import androidx.annotation.MenuRes
import androidx.annotation.StringRes

/**
 * Adds nothing to BaseFragment; the title and menu ids are passed straight through.
 */
abstract class ViewModelFragment<VM>(
    @StringRes titleResId: Int? = null,
    @MenuRes subtitleResId: Int? = null
) : BaseFragment<VM>(titleResId, subtitleResId)
