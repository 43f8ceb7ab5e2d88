/*
 * Extension checks that report whether location or notification permission counts as permanently
 * denied, resolving the hosting activity from either a Fragment or an AppCompatActivity and then
 * treating a false rationale answer as denial.
 */
package app.prefs

import android.Manifest
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

fun ActivityResultCaller.isLocationPermanentlyDenied(): Boolean {
    // A caller that is neither a Fragment nor an AppCompatActivity makes this cast throw
    // ClassCastException.
    val activity = if (this is Fragment) requireActivity() else this as AppCompatActivity

    // No rationale for either location permission means the user chose not to be asked again
    return !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) &&
           !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
}

fun ActivityResultCaller.isNotificationPermanentlyDenied(): Boolean {
    val activity = if (this is Fragment) requireActivity() else this as AppCompatActivity

    return !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
}
