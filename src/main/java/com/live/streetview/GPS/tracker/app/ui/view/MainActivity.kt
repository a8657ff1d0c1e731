/*
 * Hosts one screen at a time in the content container and acts on menu and bus events. The options
 * menu lists the screens from screens, plus a pause toggle while the location service is
 * connected. Grid taps arrive as MenuClickEvent and do one of these: open a screen or activity,
 * save the current fix as a place, list the saved places in a dialog, share a link or open a store
 * page. Saved places live in TinyDB as one JSON array. Activity results are passed on to the
 * fragment in the container.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.LocationAddress
import com.live.streetview.GPS.tracker.app.data.model.Connection
import com.live.streetview.GPS.tracker.app.event.AddressClickEvent
import com.live.streetview.GPS.tracker.app.event.MenuClickEvent
import com.live.streetview.GPS.tracker.app.services.LocationService
import com.live.streetview.GPS.tracker.app.ui.adapter.holder.AddressItemHolder
import com.live.streetview.GPS.tracker.app.ui.base.BaseAdapter
import com.live.streetview.GPS.tracker.app.utils.BusProvider
import com.live.streetview.GPS.tracker.app.utils.MapUtils
import com.live.streetview.GPS.tracker.app.utils.TinyDB
import com.live.streetview.GPS.tracker.app.utils.UrlUtils
import com.squareup.otto.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber
import java.io.IOException
import java.util.Calendar

/**
 * Hosts the screens, switched from the options menu, and hands activity results to the shown one.
 * While tracking, the menu also pauses and resumes it. Taps on the menu grid arrive as
 * MenuClickEvent while resumed.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Screen i gets menu item id and order i + 1, so "Menu" is id 1 and "Voice Navigation" is id
     * 4; PAUSE_ID 100 stays clear of these ids. Each entry builds its fragment only when chosen.
     */
    private val screens = listOf<Pair<String, () -> Fragment>>(
        "Menu" to RouteFinderFragment.Companion::newInstance,
        "Speedometer" to SpeedometerFragment.Companion::newInstance,
        "Compass" to CompassFragment.Companion::newInstance,
        "Voice Navigation" to VoiceNavigationFragment.Companion::newInstance
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Planting only when no tree is present keeps a recreated activity from adding a second
        // tree, which would log every line twice.
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        // After recreation the fragment manager restores the shown screen itself, so the start
        // screen is added only on a fresh launch.
        if (savedInstanceState == null) show(RouteFinderFragment.newInstance())
    }

    private fun show(fragment: Fragment) {
        // The commit runs later on the main thread, so the new screen is not in the container
        // until the looper has run.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The pause item exists only while the service is connected, and its title names the
        // action the next tap takes.
        if (LocationService.connection == Connection.CONNECTED) {
            menu.add(Menu.NONE, PAUSE_ID, Menu.NONE, if (LocationService.isPaused()) "Resume" else "Pause")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        screens.forEachIndexed { i, screen -> menu.add(Menu.NONE, i + 1, i + 1, screen.first) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == PAUSE_ID) {
            // invalidateOptionsMenu rebuilds the menu, so the title follows the new state, e.g.
            // "Pause" becomes "Resume".
            LocationService.setPaused(!LocationService.isPaused())
            invalidateOptionsMenu()
            return true
        }
        // Ids outside 1 to the screen count, such as the home button, get the default handling; id
        // 3 picks index 2, the compass.
        val screen = screens.getOrNull(item.itemId - 1) ?: return super.onOptionsItemSelected(item)
        show(screen.second())
        return true
    }

    override fun onResume() {
        super.onResume()
        // The bus delivers MenuClickEvent and AddressClickEvent to this activity only between this
        // call and the one in onPause, so events posted while it is not resumed are not handled
        // here.
        BusProvider.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(this)
    }

    @Subscribe
    fun onMenuClickEvent(event: MenuClickEvent) {
        // Ids not listed here do nothing.
        when (event.item.id) {
            1 -> show(VoiceNavigationFragment.newInstance())
            2 -> RouteFinderActivity.start(this)
            3 -> lastFix()?.let {
                val place = LocationAddress(addressOf(it), LatLng(it.latitude, it.longitude), Calendar.getInstance())
                // The new place goes in front, so the list stays newest first; saving the same
                // spot again adds another entry.
                savePlaces(listOf(place) + savedPlaces())
                openOnMap(place)
            }
            4 -> showFavouritePlaces()
            // Without a fix, lastFix shows its toast and nothing is shared.
            6 -> lastFix()?.let { share("https://maps.google.com/?q=${it.latitude},${it.longitude}") }
            7 -> UrlUtils.openAppUrl(this, "com.flashlight.strobe.torch.sos")
            9 -> share("https://play.google.com/store/apps/details?id=$packageName")
            10 -> UrlUtils.openAppUrl(this, packageName)
        }
    }

    @Subscribe
    fun onAddressClickEvent(event: AddressClickEvent) = openOnMap(event.address)

    private fun openOnMap(place: LocationAddress) =
        MapUtils.openLocationByName(this, "${place.latLng.latitude},${place.latLng.longitude}")

    private fun share(text: String) = startActivity(Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), "Share"))

    private fun lastFix(): Location? {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Without the fine location permission no provider is asked. The GPS fix is preferred, and
        // the network fix is used only when GPS has none.
        val fix = if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } else null
        if (fix == null) Toast.makeText(this, "Your location is not known yet", Toast.LENGTH_LONG).show()
        return fix
    }

    private fun addressOf(fix: Location) = try {
        // Takes the first line of the first match. A geocoder I/O failure or no match falls back
        // to the coordinates, e.g. 52.5 and 13.25 give "52.5, 13.25".
        Geocoder(this).getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull()?.getAddressLine(0)
    } catch (e: IOException) {
        null
    } ?: "${fix.latitude}, ${fix.longitude}"

    /** The saved places, newest first, as a JSON array in TinyDB (LatLng is not Serializable). */
    private fun savedPlaces(): List<LocationAddress> {
        // A missing key reads as an empty string, which becomes an empty array, so nothing saved
        // yields an empty list.
        val array = JSONArray(TinyDB.getInstance(this).getString(PLACES_KEY).ifEmpty { "[]" })
        return (0 until array.length()).map { i ->
            val place = array.getJSONObject(i)
            LocationAddress(place.getString("address"), LatLng(place.getDouble("lat"), place.getDouble("lng")),
                Calendar.getInstance().apply { timeInMillis = place.getLong("time") })
        }
    }

    /**
     * The keys written here must match those read in savedPlaces. The time is stored as epoch
     * milliseconds and restored into a Calendar.
     */
    private fun savePlaces(places: List<LocationAddress>) = TinyDB.getInstance(this).putString(PLACES_KEY,
        JSONArray(places.map {
            JSONObject().put("address", it.address).put("lat", it.latLng.latitude)
                .put("lng", it.latLng.longitude).put("time", it.calendar.timeInMillis)
        }).toString())

    private fun showFavouritePlaces() {
        // The list is read again each time the dialog opens, so it includes places saved since the
        // last opening.
        val adapter = BaseAdapter(R.layout.li_address, AddressItemHolder::class.java)
        adapter.setData(savedPlaces())
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        AlertDialog.Builder(this).setTitle("Favourite Places").setView(list).setPositiveButton("Close", null).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result, such as one from a recognizer or picker that a screen started, reaches the
        // fragment in the container only if that fragment implements FragmentCallback; otherwise
        // it is dropped.
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentById(android.R.id.content) as? FragmentCallback)
            ?.onFragmentResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Public so that code outside the activity can find and click the pause item.
         */
        const val PAUSE_ID = 100
        private const val PLACES_KEY = "saved_places"
    }
}
