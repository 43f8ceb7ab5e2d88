/*
 * Builds a simple message AlertDialog whose title, message, optional positive label and
 * negative-button flag come from the arguments written by newInstance. Unlike the confirm dialog,
 * it takes the positive label as a ready string rather than a resource id. The negative button
 * always uses the cancel text and only dismisses, and positiveAction, set after creation, is the
 * only callback.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import app.ext.alertDialog
import com.mirelix.lavendr.R

class MessageDialogFragment : ScreenState() {

    var positiveAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        fun onPositiveClicked(di: DialogInterface, which: Int) {
            // A click with no positiveAction set throws.
            positiveAction?.invoke() ?: throw IllegalArgumentException(
                "You must specify onPositiveClick action"
            )
        }

        fun onNegativeClicked(di: DialogInterface, which: Int) {
            di.dismiss()
        }

        return requireContext().alertDialog {
            setTitle(arguments?.getString("title").orEmpty())
            setMessage(arguments?.getString("message").orEmpty())
            val positiveButton = PositiveButtonConfig()
            // The key is stored only for a non-null label, so a missing key reads as null and the
            // label falls back to R.string.ok.
            positiveButton.text = arguments?.getString("positive_button_text", null) ?: getString(R.string.ok)
            positiveButton.listener = DialogInterface.OnClickListener(::onPositiveClicked)
            setPositiveButton(positiveButton.text, positiveButton.listener)
            // The button appears when arguments are absent or the flag is true; a missing key
            // reads as false and hides it.
            if (arguments?.getBoolean("negative_button") != false) {
                val negativeButton = NegativeButtonConfig()
                negativeButton.text = getString(R.string.cancel)
                negativeButton.listener = DialogInterface.OnClickListener(::onNegativeClicked)
                setNegativeButton(negativeButton.text, negativeButton.listener)
            }
        }
    }

    companion object {

        fun newInstance(
            title: String?,
            message: String,
            negativeButton: Boolean,
            positiveButtonText: String?
        ): MessageDialogFragment =
            MessageDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putBoolean("negative_button", negativeButton)
                    positiveButtonText?.let { putString("positive_button_text", it) }
                }
            }
    }
}
