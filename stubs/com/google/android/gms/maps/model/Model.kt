/*
 * STAND-IN (stubs/): Google Maps' model classes that the app uses (see ../GoogleMap.kt): a point, the
 * camera's position, circles and a map style.
 */
package com.google.android.gms.maps.model

import android.content.Context

data class LatLng(val latitude: Double, val longitude: Double)

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {
    companion object {
        @JvmStatic
        fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)
    }
}

class CircleOptions {
    var center = LatLng(0.0, 0.0); private set
    var radius = 0.0; private set
    var fillColor = 0; private set
    var strokeColor = 0; private set
    var strokeWidth = 10f; private set

    fun center(center: LatLng) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun fillColor(color: Int) = apply { fillColor = color }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
}

class Circle internal constructor(val center: LatLng, val radius: Double, val fillColor: Int, private val onRemove: (Circle) -> Unit) {
    fun remove() = onRemove(this)
}

class MapStyleOptions(val json: String) {
    companion object {
        /** Throws Resources.NotFoundException when there is no such raw resource. */
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}
