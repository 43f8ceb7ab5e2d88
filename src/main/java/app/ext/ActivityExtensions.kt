/*
 * Extension functions on Activity for routine screen tasks: observing LiveData with a plain
 * lambda, checking Google Play services, showing and hiding the soft keyboard, opening an
 * Instagram profile and showing a tagged dialog fragment. The functions share no state and can be
 * called in any order.
 */
package app.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * The activity is the lifecycle owner. The lambda is wrapped in FunctionObserver, which compares
 * by the lambda, so two wrappers of the same lambda count as equal.
 */
fun <T: Any> AppCompatActivity.observeWith(liveData: LiveData<T>, observer: (T) -> Unit) = liveData.observe(this, FunctionObserver(observer))

fun Activity.checkGooglePlayServices(showErrorDialog: Boolean = true, onNotAvailable: (Int) -> Unit) {
	val instance = GoogleApiAvailability.getInstance()
	val result = instance.isGooglePlayServicesAvailable(this)
	if (result != ConnectionResult.SUCCESS) {
		// getErrorDialog may return null; then no dialog appears, but onNotAvailable still
		// receives the failing result code.
		if (showErrorDialog) instance.getErrorDialog(this, result, 42)?.show()
		onNotAvailable(result)
	}
}

/**
 * When no view has focus, a new View's window token is passed instead.
 */
fun Activity.hideKeyboard() {
	(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

fun Activity.hideKeyboardAndClearFocus() {
	hideKeyboard()
	// Focus is cleared only if a view holds it after the keyboard is hidden.
	currentFocus?.let {
		it.clearFocus()
	}
}

fun Activity.openInstagramProfile(instagramName: String) {
	// The "_u" path is sent to the Instagram app package set below.
	val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/$instagramName"))
	intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
	intent.`package` = "com.instagram.android"
	try {
		startActivity(intent)
	} catch (e: ActivityNotFoundException) {
		startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/$instagramName")))
	}
}

/**
 * Any fragment already under this tag is removed in the same transaction, so at most one dialog
 * holds the tag; commitAllowingStateLoss lets the commit run even after the activity state is
 * saved.
 */
fun AppCompatActivity.showDialogFragment(dialog: DialogFragment, tag: String) {
	val transaction = supportFragmentManager.beginTransaction()
	supportFragmentManager.findFragmentByTag(tag)?.let {
		transaction.remove(it)
	}
	transaction.add(dialog, tag)
	transaction.commitAllowingStateLoss()
}

fun Activity.showKeyboard(view: View) {
	val keyboard = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
