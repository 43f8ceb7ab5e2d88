/*
 * Factory helpers that create each dialog fragment with its stored arguments and then attach the
 * callbacks, which cannot travel in the Bundle. Each helper returns the fragment without
 * displaying it, so the caller still has to show it.
 */
package dialog

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.mirelix.lavendr.R

fun showConfirmDialog(
    title: String,
    message: String,
    negativeButton: Boolean = true,
    cancelable: Boolean = true,
    @StringRes positiveBtnText: Int,
    @StringRes negativeBtnText: Int = R.string.cancel,
    positiveAction: () -> Unit,
    negativeAction: () -> Unit = {},
    @ColorInt positiveBtnColor: Int? = null,
    @ColorInt negativeBtnColor: Int? = null,
    cancelAction: (() -> Unit)? = null,
): ConfirmDialogFragment =
    ConfirmDialogFragment.newInstance(
        title = title,
        message = message,
        negativeButton = negativeButton,
        cancelable = cancelable,
        positiveBtnText = positiveBtnText,
        negativeBtnText = negativeBtnText,
        positiveBtnColor = positiveBtnColor,
        negativeBtnColor = negativeBtnColor,
    ).apply {
        // Assigned after newInstance because the arguments Bundle holds only strings, ids and
        // flags.
        this.positiveAction = positiveAction
        this.negativeAction = negativeAction
        this.cancelAction = cancelAction
    }

/**
 * setup runs with the fragment as receiver, where setOnItemClick can register the click handler.
 */
fun showListDialog(
    title: String?,
    items: Array<String>,
    setup: ListDialogFragment.() -> Unit
): ListDialogFragment =
    ListDialogFragment.newInstance(title, items).apply(setup)

fun showMessageDialog(
    title: String,
    message: String,
    positiveButtonText: String? = null,
    negativeButton: Boolean = true,
    positiveAction: () -> Unit,
): MessageDialogFragment =
    MessageDialogFragment.newInstance(
        title = title,
        message = message,
        negativeButton = negativeButton,
        positiveButtonText = positiveButtonText
    ).apply {
        // Only the positive callback is wired; this dialog's negative button just dismisses.
        this.positiveAction = positiveAction
    }
