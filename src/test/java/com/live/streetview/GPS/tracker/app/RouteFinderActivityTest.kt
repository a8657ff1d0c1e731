/*
 * Drives RouteFinderActivity through picking a source and a destination and then asking for a
 * route. Picasso's shared instance is replaced by one whose downloader records each requested
 * address and then fails, so the static map request can be checked offline. Each pick clicks a
 * button, answers the started activity with a result and checks which buttons are clickable before
 * and after. A route click before both places are set must only toast. Once both are set, it must
 * start a maps link built from the raw coordinates.
 */
package com.live.streetview.GPS.tracker.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.ui.view.RouteFinderActivity
import com.live.streetview.GPS.tracker.app.utils.MapUtils
import com.squareup.picasso.Downloader
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RouteFinderActivityTest {

    /** Picasso's downloads go nowhere: each asked-for address is kept, and the load fails. */
    private val downloads = LinkedBlockingQueue<Uri>()

    private fun useOfflinePicasso() {
        val picasso = Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(object : Downloader {
            override fun load(uri: Uri, networkPolicy: Int): Downloader.Response {
                downloads.add(uri)
                throw IOException("offline")
            }

            override fun shutdown() {}
        }).build()
        // Picasso's shared-instance getter returns the static singleton field once it is set, so
        // writing it by reflection makes the activity load through this instance; it must be
        // written before the activity is built.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, picasso)
    }

    @Test
    fun pickedPlacesAreShownAndRouteOpensBetweenThem() {
        useOfflinePicasso()
        val activity = Robolectric.buildActivity(RouteFinderActivity::class.java).setup().get()
        val shadow = shadowOf(activity)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // While a pick is pending, the source button must not be clickable; after receiveResult
        // hands the result for the started intent back to the activity, the destination button
        // must be clickable again.
        fun pick(button: Int, result: Int, data: Intent?) {
            activity.findViewById<View>(button).performClick()
            assertFalse(activity.findViewById<View>(R.id.btn_source_location).isClickable)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, result, data)
            assertTrue(activity.findViewById<View>(R.id.btn_destination_location).isClickable)
        }
        // The extras are the ones the PlacePicker stub's getPlace reads back into a Place.
        fun place(name: String, latLng: LatLng) =
            Intent().putExtra("name", name).putExtra("address", "$name Street").putExtra("latLng", latLng)

        activity.findViewById<View>(R.id.btn_find_route).performClick()
        assertEquals("Please Select Source & destination first!", ShadowToast.getTextOfLatestToast())
        pick(R.id.btn_source_location, Activity.RESULT_CANCELED, null)
        assertEquals("No place Picked", ShadowToast.getTextOfLatestToast())

        pick(R.id.btn_source_location, Activity.RESULT_OK, place("Home", LatLng(12.34567, 1.0)))
        assertEquals("Home", text(R.id.tv_source_name))
        assertEquals("Home Street", text(R.id.tv_source_address))
        // The display rounds to three decimals, so 12.34567 shows as 12.346 and 1.0 as 1.000,
        // separated by two spaces.
        assertEquals("Lat:12.346  Lng:1.000", text(R.id.tv_source_latlng))
        // poll waits up to 5 s because Picasso requests on its own threads, and the first recorded
        // address must be the static map URL for the source.
        assertEquals(Uri.parse(MapUtils.getStaticMapURL(LatLng(12.34567, 1.0))), downloads.poll(5, TimeUnit.SECONDS))
        activity.findViewById<View>(R.id.btn_find_route).performClick()
        assertEquals("Please Select Source & destination first!", ShadowToast.getTextOfLatestToast())

        pick(R.id.btn_destination_location, Activity.RESULT_OK, place("Work", LatLng(-3.5, 4.25)))
        assertEquals("Lat:-3.500  Lng:4.250", text(R.id.tv_destination_latlng))
        activity.findViewById<View>(R.id.btn_find_route).performClick()
        // The link uses the unrounded coordinates, in the form Java prints doubles (12.34567, 1.0,
        // -3.5, 4.25), and not the three-decimal display.
        assertEquals("http://maps.google.com/maps?saddr=12.34567,1.0&daddr=-3.5,4.25", shadow.nextStartedActivity.dataString)
        // Idling runs any main-looper work the clicks queued before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
