/*
 * Runs a speedometer screen. Tapping start checks location permission, GPS and network, then binds
 * LocationService. While the fragment is resumed, location and time events from the bus update the
 * gauge, the distance label and the elapsed-time label. The shared LocationService.connection
 * value decides which of the start or stop buttons shows and whether bind and unbind calls go
 * through. Stop unbinds, zeroes the gauge and brings back the start button.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.model.Connection
import com.live.streetview.GPS.tracker.app.event.LocationChangeEvent
import com.live.streetview.GPS.tracker.app.event.TimeChangeEvent
import com.live.streetview.GPS.tracker.app.services.LocationService
import com.live.streetview.GPS.tracker.app.utils.BusProvider
import com.live.streetview.GPS.tracker.app.utils.CommonUtils
import com.live.streetview.GPS.tracker.app.utils.MapUtils
import com.live.streetview.GPS.tracker.app.utils.NetworkUtil
import com.live.streetview.GPS.tracker.app.utils.TinyDB
import com.live.streetview.GPS.tracker.app.utils.ViewUtils
import com.squareup.otto.Subscribe

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.fr_speedometer.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

const val RC_LOCATION_PERM = 124

class SpeedometerFragment : Fragment(), EasyPermissions.PermissionCallbacks, FragmentCallback,
    SpeedometerCallBack {
    /**
     * Set by serviceConnection when the service connects and cleared when it disconnects.
     */
    private var mBoundService: LocationService? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Receives the result of bindService in doBindService. On connect it swaps to the stop button
     * and refreshes the options menu so the menu reflects the running state.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            mBoundService = (service as LocationService.LocalBinder).getService()
            Timber.e("onServiceConnected")
            activity?.invalidateOptionsMenu()
            showStopBtn()
        }


        override fun onServiceDisconnected(className: ComponentName) {
            Timber.e("onServiceDisconnected")
            mBoundService = null
        }
    }

    /**
     * Fine and coarse are checked and requested together, so hasLocationPermissions is true only
     * when both are granted.
     */
    private val LOCATION_PERMS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fr_speedometer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the gauge at 0 with tremble off before any location event arrives.
        stopSpeedometer()
        mInterstitialAd = newInterstitialAd()
        // Starts the label at "0.0" and scales the "KM" part to 0.6 of the text size, the same
        // formatting the location events use.
        tv_distance_value.text =
            ViewUtils.increaseFontSizeForPath(getString(R.string._km, "0.0"), "KM", 0.6f)
        // Follows the shared connection state, so a fragment created while the service is still
        // bound opens with the stop button.
        if (LocationService.connection == Connection.CONNECTED) {
            showStopBtn()
        } else {
            showStartBtn()
        }
        // Non-premium users see the interstitial first; start() runs once the ad is closed.
        btn_start.setOnClickListener {
            if (mInterstitialAd!!.isLoaded && !TinyDB.getInstance(context).getBoolean("is_premium")) {
                mInterstitialAd!!.show()
            } else {
                start()
            }
        }

        btn_stop.setOnClickListener {
            stop()
        }
    }


    /**
     * Arrives only between onResume and onPause, because bus registration follows those calls. The
     * update goes through runOnUiThread so views change on the main thread, and it is dropped if
     * activity is null.
     */
    @Subscribe
    fun onLocationChangeEvent(event: LocationChangeEvent) {
        activity?.runOnUiThread {
            // If any of the three values is negative, the gauge is reset instead of updated.
            if (event.distance >= 0 && event.speed >= 0 && event.totalTime >= 0) {
                speedometer.setWithTremble(true)
                speedometer.setSpeedAt(event.speed.toFloat())
                // "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 shows as
                // "3.46" and 2.0 shows as "2".
                val distance = DecimalFormat("#.##").format(event.distance)
                tv_distance_value.text =
                    ViewUtils.increaseFontSizeForPath(getString(R.string._km, distance), "KM", 0.6f)
            } else {
                stopSpeedometer()
            }
        }
    }

    fun stopSpeedometer() {
        speedometer.setWithTremble(false)
        speedometer.setSpeedAt(0f)
    }

    /**
     * Unlike location events, this sets the label directly, on whichever thread posted the event.
     */
    @Subscribe
    fun onTimeChangeEvent(event: TimeChangeEvent) {
        val totalTime = event.totalTime
        tv_time_value.text = CommonUtils.getFormatedTimeMHS(totalTime)
    }

    /**
     * Unbinding is tied to destroy, so the binding stays in place through onPause and onStop.
     */
    override fun onDestroy() {
        doUnbindService()
        super.onDestroy()
    }

    private fun doBindService() {
        Timber.e("onBind Service")

        // Binds only when the shared state reads DISCONNECTED, so a repeated start does not bind a
        // second time.
        if (LocationService.connection == Connection.DISCONNECTED) {
            activity?.bindService(
                Intent(
                    this@SpeedometerFragment.context?.applicationContext,
                    LocationService::class.java
                ), serviceConnection, Context.BIND_AUTO_CREATE
            )
        }
    }

    private fun doUnbindService() {
        Timber.e("doUnbindService: ")
        // Unbinds only when the state is CONNECTED, but the state is forced to DISCONNECTED in
        // every case afterwards.
        if (LocationService.connection == Connection.CONNECTED) {
            activity?.unbindService(serviceConnection)
        }
        LocationService.connection = Connection.DISCONNECTED
    }

    /**
     * Handles the result of the location settings dialog. RESULT_OK runs the start checks again so
     * the GPS state is rechecked.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GPS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startGPSService()
            }

        }
    }

    /**
     * EasyPermissions calls this method again once the RC_LOCATION_PERM request is granted. The
     * checks run in order: permission, then GPS, then network. With GPS off, the settings dialog
     * appears whatever the network state is.
     */
    @AfterPermissionGranted(RC_LOCATION_PERM)
    private fun startGPSService() {
        if (hasLocationPermissions()) {

            if (MapUtils.isGpsEnabled(context) && NetworkUtil.isNetworkConnected(context)) {
                doBindService()
            } else if (!MapUtils.isGpsEnabled(context)) {
                MapUtils.showLocationSettingDialog(activity, GPS_REQUEST_CODE)
            } else {
                Toast.makeText(
                    context,
                    "Please Check your internet connection",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                "This app needs access to your location",
                RC_LOCATION_PERM,
                *LOCATION_PERMS
            )
        }
    }

    fun hasLocationPermissions() = EasyPermissions.hasPermissions(context, *LOCATION_PERMS)


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
    }

    /**
     * Only a permanent denial opens the app settings dialog. An ordinary denial is only logged.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {
        Timber.d("onPermissionsDenied:$requestCode:${perms?.size}")
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms as MutableList<String>)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onResume() {
        super.onResume()
        BusProvider.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(this)
    }


    /**
     * The request code can be read anywhere but set only here. The fragment is created once in
     * init, so every newInstance call returns that same object.
     */
    companion object {
        var GPS_REQUEST_CODE = 600
            private set
        var fragment: SpeedometerFragment
        fun newInstance(): SpeedometerFragment {
            return fragment
        }

        init {
            fragment = SpeedometerFragment()
        }
    }

    /**
     * Reached from the start button, from closing an ad, or through SpeedometerCallBack. The menu
     * is refreshed now, before binding finishes, and again in onServiceConnected.
     */
    override fun start() {
        startGPSService()
        activity?.invalidateOptionsMenu()
    }

    /**
     * Starts loading the ad at once. Closing it creates and loads a fresh ad for the next tap,
     * then continues with start().
     */
    private fun newInterstitialAd(): InterstitialAd {
        val interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = getString(R.string.interstitial_ad_unit_id)
        interstitialAd.loadAd(AdRequest.Builder().build())
        interstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                mInterstitialAd = newInterstitialAd()
                start()
            }
        }
        return interstitialAd
    }

    /**
     * Unbinds before zeroing the gauge, so later events stop once the service is gone.
     */
    override fun stop() {
        doUnbindService()
        stopSpeedometer()
        activity?.invalidateOptionsMenu()
        showStartBtn()
    }

    /**
     * The two buttons are kept mutually exclusive: exactly one of them is visible.
     */
    private fun showStartBtn() {
        btn_start.visibility = View.VISIBLE
        btn_stop.visibility = View.GONE
    }

    private fun showStopBtn() {
        btn_stop.visibility = View.VISIBLE
        btn_start.visibility = View.GONE
    }
}
