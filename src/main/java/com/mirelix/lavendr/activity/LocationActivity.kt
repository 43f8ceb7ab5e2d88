/*
 * Lets the user choose a point on a Google map and returns the latitude and longitude of the
 * camera centre. The map loads asynchronously. Once it is ready, rotation is turned off, the night
 * style is applied, and location permission is requested. A grant turns on the my-location layer
 * and creates a GeoManager, which reports fixes back to this activity. Only the first fix moves
 * the camera, and the Done menu item returns wherever the camera is centred at that moment.
 */
package com.mirelix.lavendr.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.base.ActivityTitleRes
import app.ui.base.ToolbarActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.mirelix.lavendr.R
import app.ext.applyMapStyle
import geo.GeoManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LocationViewModel

class LocationActivity : ToolbarActivity(R.layout.activity_location,
        ActivityTitleRes.close), OnMapReadyCallback, GeoManager.Listener {

    /**
     * This is null until onMapReady runs, so every use checks it first.
     */
    private var map: GoogleMap? = null

    private var geoManager: GeoManager? = null

    /**
     * Once this is set, it stays true for the life of the activity, so the camera is centred only
     * once.
     */
    private var cameraCentred = false

    override val viewModel: LocationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
            .getMapAsync(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_location, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // If no location permission was granted, geoManager is still null and there are no updates
        // to stop.
        geoManager?.stopUpdates()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Turning off rotation keeps the map pointing north.
        map?.uiSettings?.isRotateGesturesEnabled = false
        applyMapStyle()
        // Permission is requested only after the map exists, because the grant callback changes
        // map settings.
        requestLocationPermission()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            returnLocation()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onProviderStatusChanged(geoManager: GeoManager, enabled: Boolean) {
    }

    override fun onViewReady() {
    }

    /**
     * The first fix moves the camera to the device at zoom 15; later updates leave the
     * user's panning alone.
     */
    override fun onLocationChanged(geoManager: GeoManager, location: Location) {
        val map = map ?: return
        if (cameraCentred) return
        cameraCentred = true
        val latLng = LatLng(location.latitude, location.longitude)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }

    fun onBackStackChanged() {
    }

    private fun requestLocationPermission() {
        // Either fine or coarse location is enough to turn on the location layer and start
        // updates.
        val permissionRequest = ActivityResultCallback<Map<String, Boolean>> { permissions ->
            if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                    permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true) {
                map?.isMyLocationEnabled = true
                // Passing this as the listener routes fixes to onLocationChanged.
                geoManager = GeoManager(this,
                        getSystemService(Context.LOCATION_SERVICE) as LocationManager, this)
            }
        }
        // Registering through activityResultRegistry with a fixed key allows this to run after the
        // activity has started, which can happen because onMapReady arrives asynchronously.
        activityResultRegistry.register("request_multiple_permissions",
                ActivityResultContracts.RequestMultiplePermissions(), permissionRequest)
                .launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /**
     * The camera target is returned, not the device location, so the user's panning decides the
     * result. If the map is not ready yet, nothing is returned and the screen stays open.
     */
    private fun returnLocation() {
        val map = map
        if (map != null) {
            val result = Intent()
            result.putExtra("lat", map.cameraPosition.target.latitude)
            result.putExtra("lng", map.cameraPosition.target.longitude)
            setResult(RESULT_OK, result)
            finish()
        }
    }

    private fun applyMapStyle() {
        // The style is applied only when the night bits of uiMode equal UI_MODE_NIGHT_YES; in day
        // mode the map keeps its default look.
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            map?.applyMapStyle(this)
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, LocationActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
