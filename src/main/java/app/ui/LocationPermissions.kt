/*
 * Checks runtime location permission from a Fragment through ContextCompat, where either fine or
 * coarse location counts as granted.
 */
package app.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Fragment.hasLocationPermission(): Boolean {
    return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
            hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
}

fun Fragment.hasPermission(permission: String): Boolean {
    // requireContext throws when the fragment is not attached, so call this only while it is
    // attached.
    val context = requireContext()
    return context.isPermissionGranted(permission)
}

private fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
