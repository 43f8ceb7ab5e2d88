/*
 * Builds a confirmation AlertDialog from values that newInstance stores in the fragment arguments.
 * The click and cancel callbacks are plain properties, which the caller sets after creation.
 * onCreateDialog reads the title, the message, the button texts and whether to add a negative
 * button. onStart runs after the dialog exists and applies the optional button colors and
 * cancelability. Button clicks go to the positive or negative callbacks, while a back press or
 * outside touch goes through onCancel to cancelAction.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.ext.alertDialog
import com.mirelix.lavendr.R

class ConfirmDialogFragment : ScreenState() {

    var positiveAction: (() -> Unit)? = null
    var negativeAction: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        fun onPositiveClicked(di: DialogInterface, which: Int) {
            // A click with no positiveAction set throws instead of quietly closing the dialog.
            positiveAction?.invoke() ?: throw IllegalArgumentException(
                "You must specify onPositiveClick action"
            )
        }

        fun onNegativeClicked(di: DialogInterface, which: Int) {
            // With no negativeAction set, the click falls back to dismiss().
            negativeAction?.invoke() ?: dismiss()
        }

        return requireContext().alertDialog {
            setTitle(arguments?.getString("title").orEmpty())
            setMessage(arguments?.getString("message").orEmpty())
            val positiveButton = PositiveButtonConfig()
            positiveButton.text = getString(arguments?.getInt("positive_btn_text") ?: R.string.ok)
            positiveButton.listener = DialogInterface.OnClickListener(::onPositiveClicked)
            setPositiveButton(positiveButton.text, positiveButton.listener)
            // The negative button appears when arguments are absent or the flag is true; a bundle
            // without the key hides it, because getBoolean then returns false.
            if (arguments?.getBoolean("negative_button") != false) {
                val negativeButton = NegativeButtonConfig()
                negativeButton.text = getString(arguments?.getInt("negative_btn_text") ?: R.string.cancel)
                negativeButton.listener = DialogInterface.OnClickListener(::onNegativeClicked)
                setNegativeButton(negativeButton.text, negativeButton.listener)
            }
        }
    }

    /**
     * Runs for a back press or an outside touch, not for button clicks.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelAction?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Colors are applied after super.onStart(), which shows the dialog, because getButton has
        // no buttons before then; 0 counts as no color, so a missing key keeps the theme color.
        arguments?.getInt("positive_btn_color", 0)?.takeIf { it != 0 }?.let(::setPositiveBtnColor)
        arguments?.getInt("negative_btn_color", 0)?.takeIf { it != 0 }?.let(::setNegativeBtnColor)
        setCancelable(arguments?.getBoolean("cancelable") ?: true)
    }

    private fun setPositiveBtnColor(@ColorInt color: Int) {
        (dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(color)
    }

    private fun setNegativeBtnColor(@ColorInt color: Int) {
        (dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(color)
    }

    companion object {

        fun newInstance(
            title: String,
            message: String,
            negativeButton: Boolean,
            cancelable: Boolean,
            @StringRes positiveBtnText: Int,
            @StringRes negativeBtnText: Int,
            @ColorInt positiveBtnColor: Int?,
            @ColorInt negativeBtnColor: Int?,
        ): ConfirmDialogFragment =
            ConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putInt("positive_btn_text", positiveBtnText)
                    putInt("negative_btn_text", negativeBtnText)
                    putBoolean("cancelable", cancelable)
                    putBoolean("negative_button", negativeButton)
                    // Colors are stored only when given, so onStart reads an absent key as 0 and
                    // skips it.
                    positiveBtnColor?.let { putInt("positive_btn_color", it) }
                    negativeBtnColor?.let { putInt("negative_btn_color", it) }
                }
            }
    }
}
