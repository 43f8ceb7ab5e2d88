package app.ui

import android.Manifest
import androidx.fragment.app.Fragment

/**
 * Either precision counts, so coarse-only access returns true.
 */
fun Fragment.hasLocationPermission(): Boolean {
    return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
            hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
}

/**
 * Throws if the fragment is not attached, via requireContext.
 */
fun Fragment.hasPermission(permission: String): Boolean {
    val context = requireContext()
    return context.isPermissionGranted(permission)
}
