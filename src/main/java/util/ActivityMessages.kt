package util

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.mirelix.lavendr.R

/** Tells the user that the action needs a connection. */
fun Activity.showNoNetworkMessage() {
    Toast.makeText(this, R.string.no_network_message, Toast.LENGTH_SHORT).show()
}

/**
 * A dialog with a title, a message and a confirm button; a negative button is added only when its
 * text is given.
 */
fun Activity.showTwoActionDialog(
    confirmText: String,
    title: String?,
    message: String?,
    listener: DialogInterface.OnClickListener?,
    cancelText: String? = null
) {
    if (isFinishing) return
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(confirmText, listener)
        .apply { cancelText?.let { setNegativeButton(it, listener) } }
        .show()
}
