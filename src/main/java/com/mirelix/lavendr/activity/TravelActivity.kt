/*
 * Lets the user pick a map centre with a shaded radius around it and hands the chosen coordinates
 * back to the calling screen. Start-up runs in a chain: onCreate asks for the map, onMapReady
 * wires the camera listener and style and asks for location permission, and a grant starts a
 * GeoManager whose first fix centres the camera. After that, every camera stop redraws the circle
 * at the new centre. Place search animates the camera to the picked place. The primary action
 * returns the camera target, and the secondary action returns the Double.MIN_VALUE pair as a "no
 * location" marker.
 */
package com.mirelix.lavendr.activity

import app.core2.ActionListener
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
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
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.mirelix.lavendr.R
import app.ext.applyMapStyle
import kotlin.math.ln
import app.ui.registerOkResultLauncher
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import geo.GeoManager
import app.ext.hideKeyboard
import app.viewmodel.TravelViewModel

class TravelActivity :
    ToolbarActivity(R.layout.activity_travel, ActivityTitleRes.up), GeoManager.Listener, OnMapReadyCallback,
    ActionListener {
    private var map: GoogleMap? = null
    private var geoManager: GeoManager? = null
    /**
     * Missing coordinate extras become Double.MIN_VALUE, which later means "no preset centre". A
     * missing distance comes back as Integer.MIN_VALUE and is replaced by 200000, which the circle
     * uses as its radius in metres (200 km).
     */
    override val viewModel: TravelViewModel by viewModel {
        val latitude = intent.getDoubleExtra("latitude", Double.MIN_VALUE)
        val longitude = intent.getDoubleExtra("longitude", Double.MIN_VALUE)
        var distance = intent.getIntExtra("distance", Integer.MIN_VALUE)
        distance = if (distance == Integer.MIN_VALUE) {
            200000 // default
        } else {
            distance
        }

        parametersOf(latitude, longitude, distance)
    }
    private var circle: Circle? = null
    /**
     * Set by the first location fix so that later fixes do not pull the camera away from where the
     * user moved it.
     */
    private var cameraCentred = false

    /**
     * Registered as a property so it exists before the activity starts. The zoom is taken from the
     * current circle radius, so the searched place is framed at the same scale.
     */
    private val autocompleteLauncher = registerOkResultLauncher { intent ->
        binding.root.post {
            hideKeyboard()
        }
        if (intent != null) {
            val place = Autocomplete.getPlaceFromIntent(intent)
            val latLng = place.latLng
            latLng?.let {
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoom().toFloat()))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val fragment = supportFragmentManager.findFragmentById(R.id.mapFragment)
        (fragment as SupportMapFragment).getMapAsync(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.travel_menu, menu)
        return true
    }

    override fun onViewReady() {
    }

    override fun onDestroy() {
        super.onDestroy()
        geoManager?.stopUpdates()
    }

    /**
     * Each time the camera comes to rest, the old circle is removed and a new one is drawn at the
     * target. This keeps exactly one circle centred on the point that the primary action returns.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        val uiSettings = googleMap.uiSettings
        uiSettings.isRotateGesturesEnabled = false

        map?.setOnCameraIdleListener {
            map?.cameraPosition?.target?.let {
                val latLng = LatLng(it.latitude, it.longitude)
                circle?.remove()
                drawCircle(latLng)
            }
        }

        applyMapStyle()
        requestLocationPermission()
    }

    /**
     * Registers under a fixed key directly on the registry, because this runs from the map
     * callback after onCreate. Either fine or coarse access is enough to turn on the my-location
     * layer and start a GeoManager that reports back to this activity.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationPermission() {
        activityResultRegistry.register(
            "request_multiple_permissions",
            ActivityResultContracts.RequestMultiplePermissions(),
            ActivityResultCallback<Map<String, Boolean>> { permissions ->
                if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true
                    || permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
                ) {
                    map?.isMyLocationEnabled = true
                    val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    geoManager = GeoManager(this@TravelActivity, locationManager, this@TravelActivity)
                }
            }).launch(
            arrayOf(

                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        )
    }

    override fun onProviderStatusChanged(geoManager: GeoManager, enabled: Boolean) {
        // NOTHING
    }

    override fun onLocationChanged(geoManager: GeoManager, location: Location) {
        // Only the first fix centres the map; later ones leave the user's panning and search alone.
        if (cameraCentred) return
        cameraCentred = true
        // Coordinates from the intent win, unless both still hold the sentinel. For example,
        // createIntent(ctx, Double.MIN_VALUE, Double.MIN_VALUE, d) centres on the device's own
        // fix.
        val latLng = if (viewModel.latitude == Double.MIN_VALUE && viewModel.longitude == Double.MIN_VALUE) {
            LatLng(location.latitude, location.longitude)
        } else {
            LatLng(viewModel.latitude, viewModel.longitude)
        }
        circle?.remove()
        drawCircle(latLng)
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoom().toFloat()))
    }

    /**
     * Replaces the circle reference without removing the old circle, so callers remove it first.
     * The reference stays null while map is null.
     */
    private fun drawCircle(latLng: LatLng) {
        circle =
            map?.addCircle(
                CircleOptions()
                    .center(latLng)
                    .radius(viewModel.distance.toDouble())
                    .fillColor(Color.parseColor("#3336b8b2"))
                    .strokeColor(Color.parseColor("#7F5ED7FF"))
                    .strokeWidth(2f)
            )
    }

    /**
     * Each doubling of the radius lowers the zoom by one, with a 300 m radius giving zoom 16. For
     * a radius of 200000, 200000/300 ≈ 666.7, log2 ≈ 9.38, and 16 − 9.38 = 6.62, which truncates
     * to 6. With no circle yet, the zoom falls back to 6.
     */
    private fun getZoom(): Int {
        return circle?.let {
            val zoomLevel = (16 - ln((it.radius / 300)) / ln(2.0)).toInt()

            zoomLevel
        } ?: 6
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            launchPlaceSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun launchPlaceSearch() {
        val fields = listOf(Place.Field.LAT_LNG)

        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
            .build(this)
        autocompleteLauncher.launch(intent)
    }

    /**
     * Returns nothing until the map is ready. The camera target equals the circle centre once the
     * camera is idle.
     */
    override fun onPrimaryAction() {
        map?.let {
            val intent = Intent()
            intent.putExtra("result_latitude", it.cameraPosition.target.latitude)
            intent.putExtra("result_longitude", it.cameraPosition.target.longitude)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Also reports RESULT_OK, so the caller tells "cleared" from "picked" only by the
     * Double.MIN_VALUE values.
     */
    override fun onSecondaryAction() {
        val intent = Intent()
        intent.putExtra("result_latitude", Double.MIN_VALUE)
        intent.putExtra("result_longitude", Double.MIN_VALUE)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun onNeutralAction() {
    }

    /**
     * Only night mode applies the custom style. In day mode the map keeps its default look.
     */
    private fun applyMapStyle() {
        // Set custom styles to MapView for dark mode
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                map?.applyMapStyle(this)
            }
        }
    }

    companion object {
        /**
         * The extra keys must match those read by the viewModel initializer. CLEAR_TOP removes
         * activities stacked above an existing instance of this activity in the task.
         */
        fun createIntent(context: Context, latitude: Double, longitude: Double, distance: Int): Intent {
            return Intent(context, TravelActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("latitude", latitude)
                putExtra("longitude", longitude)
                putExtra("distance", distance)
            }
        }
    }
}
