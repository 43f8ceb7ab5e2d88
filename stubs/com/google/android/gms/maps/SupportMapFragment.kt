/*
 * STAND-IN (stubs/): Google Maps' map fragment (see GoogleMap.kt). It draws a plain placeholder: the
 * map as one solid area, each circle on it as a disc around the centre when it is the camera target.
 */
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private var mapView: MapView? = null
    private val map = GoogleMap { mapView?.invalidate() }

    /** Hands the map to [callback] on the main thread, as the real fragment does once the map is ready. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context, map).also { mapView = it }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView = null
    }

    private class MapView(context: Context, private val map: GoogleMap) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            setBackgroundColor(Color.rgb(0xE4, 0xEC, 0xD9))
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            map.circles.filter { it.center == map.cameraPosition.target }.forEach {
                paint.color = it.fillColor
                canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 3f, paint)
            }
        }
    }
}
