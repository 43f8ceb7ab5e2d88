/*
 * Applies the app's raw-resource style to a GoogleMap. A style that fails to parse, or a missing
 * resource, is logged rather than thrown.
 */
package app.ext

import android.content.Context
import android.content.res.Resources
import logging.Logger
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.mirelix.lavendr.R

fun GoogleMap.applyMapStyle(context: Context) {
    try {
        val styleApplied = setMapStyle(
            MapStyleOptions.loadRawResourceStyle(context, R.raw.p)
        )
        if (!styleApplied) Logger.instance.logError("Map style parsing failed.")
    } catch (e: Resources.NotFoundException) {
        Logger.instance.logError("Can't find style. Error: $e")
    }
}
