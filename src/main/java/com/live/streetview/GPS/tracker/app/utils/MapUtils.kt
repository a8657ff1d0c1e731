/*
 * Builds map and navigation URIs and opens them with ACTION_VIEW, starts the place picker and the
 * location settings for a result, and reports whether the GPS provider is on. Nullable parameters
 * are unwrapped with !!, so a null context, activity or LatLng throws.
 */
package com.live.streetview.GPS.tracker.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.AlertDialog
import com.google.android.gms.location.places.ui.PlacePicker
import com.google.android.gms.maps.model.LatLng

object MapUtils {
    fun openPlacePickerActivity(activity: Activity?, requestCode: Int) {
        activity!!.startActivityForResult(PlacePicker.IntentBuilder().build(activity), requestCode)
    }

    /**
     * Source and destination go in as plain latitude,longitude pairs in saddr and daddr.
     */
    fun openNavigationBetweenTwoPlaces(context: Context, source: LatLng?, destination: LatLng?) {
        openUri(context, "http://maps.google.com/maps?saddr=${source!!.latitude},${source.longitude}" +
                "&daddr=${destination!!.latitude},${destination.longitude}")
    }

    /**
     * Asks for a 400 by 400 image at zoom 15 with one marker at the given point.
     */
    fun getStaticMapURL(latLng: LatLng?) = "https://maps.googleapis.com/maps/api/staticmap?zoom=15&size=400x400" +
            "&markers=${latLng!!.latitude},${latLng.longitude}"

    /**
     * With a 0,0 centre the map app searches for the query. Coordinates given as text, e.g.
     * "52.5,13.25", open that point.
     */
    fun openLocationByName(context: Context, name: String) = openUri(context, "geo:0,0?q=$name")

    fun openNavigationMaps(context: Context?, latLng: LatLng) =
        openUri(context!!, "google.navigation:q=${latLng.latitude},${latLng.longitude}")

    /**
     * Only the GPS provider is checked, so network location alone counts as off.
     */
    fun isGpsEnabled(context: Context?) =
        (context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * Asks to turn location on; OK opens the location settings, whose result comes back to the
     * activity under requestCode.
     */
    fun showLocationSettingDialog(activity: Activity?, requestCode: Int) {
        AlertDialog.Builder(activity!!)
            .setTitle("Location is off")
            .setMessage("Turn on location to track your speed.")
            .setPositiveButton("OK") { _, _ ->
                activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Throws ActivityNotFoundException when no installed app handles the URI.
     */
    private fun openUri(context: Context, uri: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
}
