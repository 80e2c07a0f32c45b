/*
 * Shows one interruption with a map, tracks the device location, and ends the interruption when
 * the screen stops or a note is confirmed. onCreate decodes the interruption from a JSON extra,
 * builds its view model, places a map fragment and connects the view model's LiveData to observers
 * that update the screen. Once the map is ready, the fused location client and callback are
 * created and updates start; onPause and onResume stop and restart them. A granted permission
 * leads to checkLocationSettings, which either starts the view model's location search or shows a
 * dialog handled by DialogClickListener. closeActivity stops the search and updates and finishes
 * the interruption before closing the screen.
 */
package cz.sysazo.okbase.terminal.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.activity.LocationPermissions
import app.interruption.ui.AddNoteDialog
import app.terminal.util.PreferenceStore
import app.interruption.InterruptionViewModel
import app.interruption.CreatorViewModelFactory
import app.activity.InterruptionIconObserver
import app.activity.InterruptionLayoutObserver
import app.activity.InterruptionSaveObserver
import app.activity.InterruptionTimeObserver
import app.activity.LocationMapObserver
import app.activity.LocationPermissionCheckKt
import app.activity.LocationResultCallback
import app.activity.SendStatusObserver
import app.activity.WifiInfoObserver

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.data.entity.Interruption
import cz.sysazo.okbase.terminal.data.entity.Wifi

import kotlinx.android.synthetic.main.activity_interruption.*

import permissions.dispatcher.PermissionUtils

import unnamed.InterruptionObserver

import java.util.Date

class InterruptionActivity : AppCompatActivity(), OnMapReadyCallback, AddNoteDialog.Listener {

    /**
     * It is public because DialogClickListener and the companion's getViewModel read it directly.
     */
    lateinit var interruptionViewModel: InterruptionViewModel
    private lateinit var preferences: PreferenceStore // used to get colors for buttons
    lateinit var mapFragment: SupportMapFragment
    private lateinit var map: GoogleMap
    /**
     * Stays null until onMapReady, so the `?.` calls on it do nothing before the map is ready.
     */
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Assigned in onMapReady together with locationClient. Every use sits behind
     * `locationClient?.`, so it is not read while unassigned.
     */
    private lateinit var locationCallback: LocationCallback
    /**
     * Becomes true only in onMapReady. onPause and onResume check it before touching the lateinit
     * map.
     */
    @JvmField var myLocationEnabled = false
    /** Set while the location settings opened from the location dialog are in front. */
    var locationSettingsOpen = false
    /**
     * Holds the single marker on the map; showMarkerAt removes it before adding a new one.
     */
    private var marker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interruption)
        sendStatus.text = ""
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        // The interruption arrives as JSON in the INTERRUPTION extra and is captured by the
        // factory lambda below.
        val interruption = Gson().fromJson(intent.getStringExtra("INTERRUPTION"), Interruption::class.java)

        // init viewmodel
        interruptionViewModel = ViewModelProviders.of(
            this,
            CreatorViewModelFactory { InterruptionViewModel(application, interruption) }
        ).get(InterruptionViewModel::class.java)

        // init store
        preferences = PreferenceStore(this)
        interruptionLayout.setBackgroundColor(preferences.themeColor())
        btnAddNote.setTextColor(preferences.themeColor())

        // init map fragment
        mapFragment = SupportMapFragment.newInstance()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.mapFragmentLayout, mapFragment)
        ft.commit()

        // view model observations
        interruptionViewModel.sentSuccessfully.observe(this, InterruptionObserver<Boolean>(2, this))
        interruptionViewModel.interruption.observe(this, InterruptionIconObserver<Interruption>(this))
        interruptionViewModel.sendTime.observe(this, InterruptionTimeObserver<Date>(this))
        interruptionViewModel.wifi.observe(this, WifiInfoObserver<Wifi>(this))
        interruptionViewModel.lastSentTime.observe(this, InterruptionSaveObserver<Long>(this))
        interruptionViewModel.timerExpired.observe(this, InterruptionObserver<Boolean>(1, this))
        interruptionViewModel.timerRunning.observe(this, InterruptionLayoutObserver<Boolean>(this))
        interruptionViewModel.sendState.observe(this, Observer {
        })
        interruptionViewModel.sendState.observe(this, SendStatusObserver<InterruptionViewModel.SendState>(this))
        // timerRunning has two observers: the layout observer above and this InterruptionObserver
        // with 0.
        interruptionViewModel.timerRunning.observe(this, InterruptionObserver<Boolean>(0, this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled; results for other codes are ignored.
        if (requestCode == 1) {
            // All grants must succeed before the location settings are checked.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkLocationSettings()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *LocationPermissions.PERMISSIONS)) {
                // permission denied with "never ask again"
                interruptionViewModel.reportLocationUnavailable()
                Toast.makeText(this, R.string.location_permission_never_ask_again, Toast.LENGTH_LONG).show()
            } else {
                // The permission was denied but can still be asked again, so it is only reported,
                // without the toast.
                interruptionViewModel.reportLocationUnavailable()
            }
        }
    }

    /**
     * Reached from onNoteConfirmed and from onStop. The view model's search and the client's
     * updates are stopped before the interruption is finished and the screen closes.
     */
    fun closeActivity() {
        interruptionViewModel.stopLocationSearch()
        locationClient?.removeLocationUpdates(locationCallback)
        interruptionViewModel.finishInterruption()

        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Lint is suppressed because this method does not check the location permission itself.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Does nothing before onMapReady has created the client. For example, onResume right after
        // onCreate starts nothing.
        locationClient?.let { client ->
            // high accuracy, every 3 s (at most every 1 s), at least 1 m of movement
            val request = LocationRequest()
            request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            request.interval = 3000L
            request.fastestInterval = 1000L
            request.smallestDisplacement = 1.0f
            // A null looper delivers the callback on the calling thread's looper, which here is
            // the main thread.
            client.requestLocationUpdates(request, locationCallback, null)
        }
    }

    // interface AddNoteDialog.INoteResultListener
    override fun onNoteChanged() {
        interruptionViewModel.stopLocationSearch()
    }

    // interface AddNoteDialog.INoteResultListener
    override fun onNoteConfirmed(note: String) {
        // The note is stored first so that finishInterruption inside closeActivity runs after it
        // is set.
        interruptionViewModel.setInterruptionNote(note)
        closeActivity()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        googleMap.isMyLocationEnabled = true
        // From here on, onPause and onResume may access map.
        myLocationEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isZoomControlsEnabled = true
        map.mapType = GoogleMap.MAP_TYPE_NORMAL

        // set default zoom on whole Czech republic
        val czCoord = LatLng(49.7437572, 15.3386383)
        // Zoom level 6 around this point frames the whole country until a location arrives.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(czCoord, 6.0f))

        locationClient = LocationServices.getFusedLocationProviderClient(this)

        // The callback must exist before startLocationUpdates, which passes it to the client.
        locationCallback = LocationResultCallback(this)
        startLocationUpdates()

        // The last known location goes to LocationMapObserver. The listener is bound to this
        // activity, so it is dropped when the activity stops.
        locationClient?.lastLocation?.addOnSuccessListener(this, LocationMapObserver<Location>(this))
    }

    /**
     * Reached from other classes through the companion's showMarkerAt. Each call leaves exactly
     * one marker and zooms to level 15 on it.
     */
    private fun showMarkerAt(newLocation: LatLng) {
        val optionMarker = MarkerOptions()
        optionMarker.position(newLocation)

        // On the first call marker is null, so nothing is removed.
        marker?.remove()
        marker = map.addMarker(optionMarker)

        map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(newLocation.latitude, newLocation.longitude), 15f))
    }

    @SuppressLint("MissingPermission")
    override fun onPause() {
        super.onPause()
        locationClient?.removeLocationUpdates(locationCallback)
        // Without the flag, map could still be unassigned here and reading it would throw.
        if (myLocationEnabled) map.isMyLocationEnabled = false
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // Before the map is ready this does nothing; onMapReady starts the updates itself.
        if (myLocationEnabled) {
            startLocationUpdates()
            map.isMyLocationEnabled = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Opening the location settings stops this screen too; it stays for their result.
        if (locationSettingsOpen) return
        // In every other case, leaving the screen ends the interruption.
        closeActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 456 is the request code DialogClickListener uses to open the location settings.
        when (requestCode) {
            // returned from the location source settings
            456 -> {
                // The flag is cleared first so the next onStop closes the screen again;
                // askForLocation is then called with this activity.
                locationSettingsOpen = false
                LocationPermissionCheckKt.askForLocation(this)
            }
        }
    }

    fun checkLocationSettings() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as on if either the GPS provider or the network provider is enabled.
        val locationTurnOn =
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )

        if (locationTurnOn) {
            interruptionViewModel.startLocationSearch()
        } else {
            val alert = AlertDialog.Builder(this@InterruptionActivity).create()
            // Touching outside and pressing back are both blocked, so only the two buttons close
            // the dialog.
            alert.setCanceledOnTouchOutside(false)
            alert.setCancelable(false)
            alert.setTitle(getString(R.string.location_dialog_title))
            alert.setMessage(getString(R.string.location_dialog_message))
            // if positive, it shows GPS option in Settings
            alert.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.location_dialog_positive_button),
                DialogClickListener(
                    0,
                    this
                )
            )
            alert.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.location_dialog_negative_button),
                DialogClickListener(
                    1,
                    this
                )
            )

            // custom button colors
            alert.setOnShowListener {
                // Colors are applied in the show listener because the dialog's buttons exist only
                // after it is shown.
                val color = preferences.themeColor()
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
            }
            alert.show()
        }
    }

    private fun showNoteDialog() {
        val addNoteDialogTag = "addNoteDialogFragment"
        // The tag lookup prevents a second note dialog when one is already attached.
        if (supportFragmentManager.findFragmentByTag(addNoteDialogTag) == null) {
            // The current note is passed under NOTE so the dialog opens with it filled in.
            val note = interruptionViewModel.note
            val bundle = Bundle()
            bundle.putString("NOTE", note)
            AddNoteDialog().apply { arguments = bundle }
                .show(supportFragmentManager, addNoteDialogTag)
        }
    }

    /**
     * Does a plain findViewById on every call; nothing is cached here.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Reading this before onMapReady throws, because map is lateinit.
     */
    val googleMap: GoogleMap
        get() = map

    fun showStatusView() {
        // The map area is hidden and the send status text shown in its place; either view is
        // skipped if it is null.
        mapFragmentLayout?.let {
            it.visibility = View.INVISIBLE // invisible to keep the view size
        }
        sendStatus?.apply {
            visibility = View.VISIBLE
        }
    }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun getViewModel(activity: InterruptionActivity) = activity.interruptionViewModel

        @JvmStatic
        fun showNoteDialog(activity: InterruptionActivity) = activity.showNoteDialog()

        @JvmStatic
        fun showMarkerAt(activity: InterruptionActivity, newLocation: LatLng) = activity.showMarkerAt(newLocation)
    }
}
