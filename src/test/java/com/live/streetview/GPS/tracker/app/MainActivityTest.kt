/*
 * Robolectric tests that launch MainActivity and drive it as a user would. They switch screens
 * from the options menu, track speed through a bound LocationService, feed compass sensor events,
 * return place picker and recognizer results, and tap the menu grid. LocationService keeps its
 * connection and pause state in statics, so each launch resets them. Each teardown destroys the
 * activity and unbinds any service the test bound.
 */
package com.live.streetview.GPS.tracker.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.speech.RecognizerIntent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.github.anastr.speedviewlib.SpeedView
import com.google.android.gms.ads.AdView
import com.google.android.gms.location.places.ui.PlacePicker
import com.google.android.gms.maps.model.LatLng
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.model.Connection
import com.live.streetview.GPS.tracker.app.services.LocationService
import com.live.streetview.GPS.tracker.app.utils.DateUtils
import com.live.streetview.GPS.tracker.app.ui.view.CompassFragment
import com.live.streetview.GPS.tracker.app.ui.view.MainActivity
import com.live.streetview.GPS.tracker.app.ui.view.RouteFinderActivity
import com.live.streetview.GPS.tracker.app.ui.view.RouteFinderFragment
import com.live.streetview.GPS.tracker.app.ui.view.SpeedometerFragment
import com.live.streetview.GPS.tracker.app.ui.view.VoiceNavigationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.SensorEventBuilder
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Set only by tests that start tracking, so close unbinds only those.
     */
    private var service: ServiceController<LocationService>? = null

    @Before
    fun launch() {
        LocationService.connection = Connection.DISCONNECTED
        LocationService.setPaused(false)
        // setup runs create, start and resume, so the activity is registered on the bus before any
        // tap.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
    }

    @After
    fun close() {
        // Pausing unregisters the activity from the shared bus, which would otherwise still hold
        // the destroyed activity in the next test.
        controller.pause().stop().destroy()
        service?.unbind()
    }

    /**
     * Runs queued main-thread work, such as fragment commits, so the views exist when checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(menuId: Int) {
        // clickMenuItem returns true only when onOptionsItemSelected handled the id.
        assertTrue(shadowOf(activity).clickMenuItem(menuId))
        idle()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun startShowsMenuGridAndReachesEachScreen() {
        val grid = view<RecyclerView>(R.id.rv_navigation)
        // The grid has eight entries, and the first must show its name and an icon.
        assertEquals(8, grid.adapter!!.itemCount)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Driving Route", first.findViewById<TextView>(R.id.tv_name).text.toString())
        assertNotNull(first.findViewById<android.widget.ImageView>(R.id.iv_icon).drawable)
        val screens = listOf(SpeedometerFragment::class.java, CompassFragment::class.java,
            VoiceNavigationFragment::class.java, RouteFinderFragment::class.java)
        for ((i, screen) in screens.withIndex()) {
            // Menu ids 2, 3 and 4 lead to the speedometer, compass and voice navigation, and id 1
            // leads back to the start screen.
            show(if (i == 3) 1 else i + 2)
            assertSame(screen, activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.javaClass)
        }
    }

    /** Lets the host hand out the service when the speedometer binds it. */
    private fun bindable() = Robolectric.buildService(LocationService::class.java).create().also {
        // The shadow answers any bind to this component with the service's binder, so this must
        // run before the speedometer binds.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LocationService::class.java), it.get().LocalBinder())
    }

    /**
     * Grants location permissions and turns GPS on so that start passes its checks, then binds
     * through the prepared controller.
     */
    private fun startTracking(): LocationService {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val controller = bindable()
        show(2)
        view<View>(R.id.btn_start).performClick()
        service = controller.bind()
        idle()
        return controller.get()
    }

    /**
     * Only longitude and speed are set, so every fix lies on the equator.
     */
    private fun fix(service: LocationService, lng: Double, metersPerSecond: Float) =
        service.onLocationChanged(Location(LocationManager.GPS_PROVIDER).apply { longitude = lng; speed = metersPerSecond })

    @Test
    fun speedometerShowsSpeedDistanceAndTimeUntilStopped() {
        val service = startTracking()
        assertEquals(Connection.CONNECTED, LocationService.connection)
        assertEquals(View.VISIBLE, view<View>(R.id.btn_stop).visibility)
        fix(service, 0.0, 10f)
        fix(service, 0.01, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 10 m/s shows as 36 km/h on the dial. 0.01 degree of longitude on the equator is about
        // 1113 m, shown as "1.11 KM", and one second of stopwatch time reads "00:00:01".
        assertEquals(36f, view<SpeedView>(R.id.speedometer).speed, 0.001f)
        assertEquals("1.11 KM", text(R.id.tv_distance_value))
        assertEquals("00:00:01", text(R.id.tv_time_value))

        view<View>(R.id.btn_stop).performClick()
        idle()
        assertEquals(Connection.DISCONNECTED, LocationService.connection)
        // Stopping must unbind the single connection that start made.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        assertEquals(0f, view<SpeedView>(R.id.speedometer).speed, 0f)
        assertEquals(View.VISIBLE, view<View>(R.id.btn_start).visibility)
    }

    /**
     * Builds a fresh menu on each call, so the title reflects the current pause state.
     */
    private fun pauseItemTitle() = RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }.findItem(MainActivity.PAUSE_ID).title

    @Test
    fun pauseFreezesDistanceAndStopwatchUntilResumed() {
        val service = startTracking()
        fix(service, 0.0, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Pause", pauseItemTitle())
        show(MainActivity.PAUSE_ID)
        assertTrue(LocationService.isPaused())
        assertEquals("Resume", pauseItemTitle())
        // While paused, the move to 0.01 and three seconds add nothing: the distance stays 0 and
        // the time stays at one second.
        fix(service, 0.01, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("0 KM", text(R.id.tv_distance_value))
        assertEquals("00:00:01", text(R.id.tv_time_value))

        show(MainActivity.PAUSE_ID)
        // After resuming, only the stretch from 0.01 to 0.02 counts (1.11 KM), and one more second
        // brings the time to "00:00:02".
        fix(service, 0.02, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("1.11 KM", text(R.id.tv_distance_value))
        assertEquals("00:00:02", text(R.id.tv_time_value))
    }

    @Test
    fun speedometerStartAsksForWhatIsMissing() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        show(2)
        view<View>(R.id.btn_start).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric records the permission request as an activity started for result with this
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        // Denying every permission leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        shadowOf(app).grantPermissions(permission, Manifest.permission.ACCESS_COARSE_LOCATION)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetworkInfo
        // With no active network, start only shows the toast.
        shadowOf(cm).setActiveNetworkInfo(null)
        view<View>(R.id.btn_start).performClick()
        assertEquals("Please Check your internet connection", ShadowToast.getTextOfLatestToast())

        shadowOf(cm).setActiveNetworkInfo(network)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        view<View>(R.id.btn_start).performClick()
        idle()
        // button1 is the positive button, so tapping it starts the location settings for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The binder must be in place before the settings result arrives, since that result leads
        // on to binding the service.
        bindable()
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        idle()
        // Returning from settings with GPS on starts tracking, which binds one connection.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun compassTurnsDialAndShowsHeading() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        // The sensors must exist before show(3), because the helper looks them up only when it
        // starts.
        shadowOf(sensors).addSensor(accelerometer)
        shadowOf(sensors).addSensor(magnetic)
        show(3)
        // Lying flat, its top towards east: magnetic north is to its left.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 9.81f)).build())
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(floatArrayOf(-20f, 0f, -40f)).build())
        // Both readings have arrived, so a heading of 90 is shown and the dial is animated.
        assertEquals(activity.getString(R.string.s_degree, "90"), text(R.id.tv_degree_angle))
        assertNotNull(view<View>(R.id.main_image_hands).animation)

        // An ad that loads after the user has left the compass shows nothing.
        val ad = view<AdView>(R.id.adView)
        // After the user leaves the compass, a late ad must stay hidden.
        show(2)
        ad.adListener.onAdLoaded()
        assertEquals(View.GONE, ad.visibility)
    }

    @Test
    fun voiceNavigationOpensPickedPlaceAndSpokenMatches() {
        show(4)
        view<View>(R.id.tv_address).performClick()
        // Tapping the address starts the place picker; the result sent back carries the name and
        // latLng extras.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtra("name", "Harbour").putExtra("latLng", LatLng(1.5, 2.5)))
        // The picked place opens in turn-by-turn navigation at its coordinates.
        assertEquals("google.navigation:q=1.5,2.5", shadowOf(activity).nextStartedActivity.dataString)

        view<View>(R.id.btn_mic).performClick()
        val recognizer = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.action)
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("New York")))
        idle()
        val matches = view<RecyclerView>(R.id.rv_match_list)
        matches.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The spoken match opens as a map search, with the space encoded as "+".
        assertEquals("geo:0,0?q=New+York", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun voiceNavigationReportsCanceledFailedAndMissingResults() {
        show(4)
        // The assertSame below holds only if newInstance returns the fragment already shown.
        val fragment = VoiceNavigationFragment.newInstance()
        // The toast texts must match exactly, including the double space.
        val toasts = listOf(
            Triple(VoiceNavigationFragment.PLACE_PICKER_CODE, Activity.RESULT_CANCELED, "Canceled"),
            Triple(VoiceNavigationFragment.PLACE_PICKER_CODE, PlacePicker.RESULT_ERROR, "Error occurred"),
            Triple(VoiceNavigationFragment.RECOGNIZER_CODE, Activity.RESULT_CANCELED, "Didn't catch that. Try  again"))
        for ((code, result, toast) in toasts) {
            view<View>(if (code == VoiceNavigationFragment.RECOGNIZER_CODE) R.id.btn_mic else R.id.tv_address).performClick()
            // Each result comes back with no data, and the shown screen must answer it with the
            // listed toast.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, result, null)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertSame(fragment, activity.supportFragmentManager.findFragmentById(android.R.id.content))

        // With activity checks on, starting an intent that nothing resolves throws, as on a device
        // without a recognizer.
        shadowOf(app).checkActivities(true)
        view<View>(R.id.btn_mic).performClick()
        assertEquals("Ops! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast())
    }

    private fun tapMenu(position: Int) {
        // The taps below rely on grid positions 0 to 7 carrying ids 1, 2, 3, 4, 6, 7, 9 and 10 for
        // onMenuClickEvent.
        view<RecyclerView>(R.id.rv_navigation).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun knowLocation() {
        // Grants only fine location, the permission lastFix checks; the simulated GPS fix becomes
        // the last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5; longitude = 13.25 })
    }

    @Test
    fun menuGridItemsDoTheirActions() {
        tapMenu(2)
        // Position 2 saves the current place, which needs a fix; without one, only the toast
        // shows.
        assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast())
        knowLocation()
        tapMenu(4)
        // share wraps the text in a chooser, so the sent intent sits in EXTRA_INTENT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://maps.google.com/?q=52.5,13.25", shared.getStringExtra(Intent.EXTRA_TEXT))
        tapMenu(5)
        assertEquals("market://details?id=com.flashlight.strobe.torch.sos", shadowOf(activity).nextStartedActivity.dataString)
        tapMenu(6)
        val link = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", link.getStringExtra(Intent.EXTRA_TEXT))
        tapMenu(7)
        assertEquals("market://details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        tapMenu(1)
        assertEquals(RouteFinderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tapMenu(0)
        // Position 0 puts voice navigation in the container.
        assertSame(VoiceNavigationFragment.newInstance(), activity.supportFragmentManager.findFragmentById(android.R.id.content))
    }

    @Test
    fun myLocationIsSavedListedInFavouritePlacesAndOpensOnMap() {
        knowLocation()
        tapMenu(2)
        // The saved place opens on the map by its coordinates.
        assertEquals("geo:0,0?q=52.5,13.25", shadowOf(activity).nextStartedActivity.dataString)
        tapMenu(3)
        val row = ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_address)
        // The geocoder finds no address here, so the row shows the coordinate fallback, and the
        // time shown is the moment of saving formatted by DateUtils.
        assertEquals("52.5, 13.25", row.findViewById<TextView>(R.id.tv_address).text.toString())
        assertEquals(DateUtils.getFormatedDate(Date()), row.findViewById<TextView>(R.id.tv_time_date).text.toString())
        row.performClick()
        // A tap on the row opens the same place on the map.
        assertEquals("geo:0,0?q=52.5,13.25", shadowOf(activity).nextStartedActivity.dataString)
    }
}
