/*
 * STAND-IN (stubs/): Google Places SDK place search (see Places.kt): build() makes the intent that
 * opens its search screen (AutocompleteActivity), and a result intent carries the chosen place's
 * coordinates as the extras "latitude" and "longitude".
 */
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        fun build(context: Context): Intent = Intent(context, AutocompleteActivity::class.java)
            .putExtra("mode", mode.name)
            .putExtra("fields", fields.map { it.name }.toTypedArray())
    }

    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place {
        val hasPoint = intent.hasExtra("latitude") && intent.hasExtra("longitude")
        return Place(
            if (hasPoint) LatLng(intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0)) else null
        )
    }
}
