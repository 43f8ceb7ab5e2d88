/*
 * STAND-IN (stubs/): Google Places SDK place (see Places.kt). Only the coordinates the app asks for.
 */
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(val latLng: LatLng?) {
    enum class Field { LAT_LNG }
}
