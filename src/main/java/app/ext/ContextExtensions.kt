/*
 * Extension helpers that let any Context build dialogs, copy text, launch email or browser
 * activities, read system and theme values, and gate work on connectivity. Launch failures and the
 * clipboard copy are reported through showToastResource, which resolves a string resource and
 * passes it to showToast.
 */
package app.ext

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.prefs.ConnectivityChecker
import app.prefs.LogSource
import com.mirelix.lavendr.R

/**
 * Runs the setup block on a new builder and returns the created dialog without showing it, so the
 * caller must call show.
 */
inline fun Context.alertDialog(setup: AlertDialog.Builder.() -> Unit): AlertDialog {
    return AlertDialog.Builder(this).apply(setup).create()
}

fun Context.copyToClipboard(text: String) {
    val data = ClipData.newPlainText(getString(R.string.L3), text)
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(data)
    showToastResource(R.string.i5)
}

fun Context.getAndroidId(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

/**
 * onSuccessAction runs only when startActivity did not throw; a missing email app produces a toast
 * instead.
 */
inline fun Context.openEmailApp(onSuccessAction: () -> Unit = {}) {
    try {
        startActivity(createEmailIntent())
        onSuccessAction()
    } catch (e: ActivityNotFoundException) {
        showToastResource(R.string.w8)
    }
}

/**
 * Opens an email app's main screen rather than composing a message; NEW_TASK lets it start from a
 * non-Activity context.
 */
fun createEmailIntent(): Intent {
    return Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_APP_EMAIL)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

fun Context.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

fun Context.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    try {
        startActivity(intent)
    } catch (e: Exception) {
        showToastResource(R.string.v8)
    }
}

fun Context.resolveThemeAttribute(attr: Int): Int {
    val value = TypedValue()
    // The true flag follows references to their final value; an attribute that does not resolve
    // throws with its resource name.
    if (!theme.resolveAttribute(attr, value, true)) {
        throw IllegalArgumentException(resources.getResourceName(attr))
    }
    return value.data
}

fun Context.runIfOnline(
    onlineBlock: () -> Unit,
    offlineBlock: (() -> Unit)? = null
) = if (ConnectivityChecker.isOnline(this)) {
    onlineBlock()
} else {
    // invoke returns Unit, which is non-null, so the offline event is logged only when no
    // offlineBlock was passed.
    offlineBlock?.invoke() ?: LogSource.logOfflineEvent(this)
}

/**
 * Null counts as not alive and any non-Activity context as alive; an Activity is alive until it is
 * finishing or destroyed.
 */
fun isContextAlive(context: Context?) = when {
    context == null -> false
    context !is Activity -> true
    context is Application -> true
    else -> !context.isFinishing && !context.isDestroyed
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.showToastResource(msg: Int) = showToast(getString(msg))
