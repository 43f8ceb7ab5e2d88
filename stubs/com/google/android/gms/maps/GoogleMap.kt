/*
 * STAND-IN (stubs/): Google Maps' map (the served library draws through Google Play services, which
 * this host lacks). A plain map: it keeps the camera it is moved to and the circles drawn on it, and
 * tells the camera-idle listener on the main thread once a move ends; its fragment draws a placeholder.
 */
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MapStyleOptions
import org.json.JSONArray
import org.json.JSONException

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class GoogleMap internal constructor(private val onChange: () -> Unit) {
    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    var cameraPosition = CameraPosition.fromLatLngZoom(com.google.android.gms.maps.model.LatLng(0.0, 0.0), 2f)
        private set
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    val circles = mutableListOf<Circle>()
    private var idleListener: OnCameraIdleListener? = null

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition.fromLatLngZoom(update.target, update.zoom)
        onChange()
        Handler(Looper.getMainLooper()).post { idleListener?.onCameraIdle() }
    }

    // No animation here: the camera ends where the animation would.
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addCircle(options: CircleOptions): Circle =
        Circle(options.center, options.radius, options.fillColor) { circles.remove(it); onChange() }.also { circles += it; onChange() }

    /** False when the style is no JSON array of styling rules, as the real map answers. */
    fun setMapStyle(style: MapStyleOptions?): Boolean =
        try { style == null || JSONArray(style.json).length() >= 0 } catch (e: JSONException) { false }
}

class UiSettings {
    var isRotateGesturesEnabled = true
}

class CameraUpdate internal constructor(val target: com.google.android.gms.maps.model.LatLng, val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: com.google.android.gms.maps.model.LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
