/*
 * Lets the user pick a source and a destination place with a place picker that returns a result,
 * shows each pick's name, address, coordinates to three decimals and a square static map image,
 * and then opens navigation between the two places. Both pick buttons are disabled while a picker
 * is open and are enabled again in onActivityResult. The find-route button first shows a loaded
 * interstitial to users whose "is_premium" flag is unset. Closing that ad opens the route and
 * stores a freshly loading interstitial in the shared mInterstitialAd field.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.ui.PlacePicker
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.utils.MapUtils
import com.live.streetview.GPS.tracker.app.utils.NetworkUtil
import com.live.streetview.GPS.tracker.app.utils.TinyDB
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.ac_route_finder.*

class RouteFinderActivity : AppCompatActivity() {

    // onActivityResult uses these codes to tell which picker returned, so the two must differ.
    private val SOURCE_PLACE_PICK_CODE = 690
    private val DESTINATION_PLACE_PICK_CODE = 691

    // Each place stays null until a pick succeeds, and a later pick replaces the earlier one;
    // openRoute will not navigate while either is null.
    private var sourcePlace: Place? = null
    private var destinationPlace: Place? = null
    lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_route_finder)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        btn_source_location.setOnClickListener {
            MapUtils.openPlacePickerActivity(this, SOURCE_PLACE_PICK_CODE)
            // Disabling both buttons stops a second picker from opening before a result comes
            // back.
            btn_source_location.isClickable = false
            btn_destination_location.isClickable = false
        }

        btn_destination_location.setOnClickListener {
            MapUtils.openPlacePickerActivity(this, DESTINATION_PLACE_PICK_CODE)
            btn_source_location.isClickable = false
            btn_destination_location.isClickable = false
        }


        // Non-premium users see the interstitial first; the route opens once it is closed.
        btn_find_route.setOnClickListener{
            // If the interstitial has not finished loading, the route opens at once, even for
            // non-premium users.
            if (mInterstitialAd.isLoaded && !TinyDB.getInstance(this).getBoolean("is_premium")){
                mInterstitialAd.show()
            }else{
                openRoute()
            }

        }

        val adRequest = AdRequest.Builder().build()
        // The banner is loaded only when the network is up and the user is not premium; otherwise
        // the view is removed from layout rather than left blank.
        if (NetworkUtil.isNetworkConnected(this) && !TinyDB.getInstance(this).getBoolean("is_premium")) {
            adView.loadAd(adRequest)
        } else{
            adView.visibility = View.GONE
        }

        // Click listeners run only after onCreate returns, so this lateinit field is set before
        // the route button can read it.
        mInterstitialAd = newInterstitialAd()
    }

    // Each interstitial is shown once: closing it opens the route and swaps in a new instance,
    // which starts loading straight away.
    fun newInterstitialAd(): InterstitialAd {
        val interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.interstitial_ad_unit_id)
        interstitialAd.loadAd(AdRequest.Builder().build())
        interstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                openRoute()
                mInterstitialAd = newInterstitialAd()
            }
        }
        return interstitialAd
    }

    private fun openRoute() {
        if (sourcePlace != null && destinationPlace != null) {
            MapUtils.openNavigationBetweenTwoPlaces(this, sourcePlace?.latLng, destinationPlace?.latLng)
        } else {
            Toast.makeText(this, "Please Select Source & destination first!", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The buttons are enabled again for every result, whatever its request or result code.
        btn_source_location.isClickable = true
        btn_destination_location.isClickable = true
        // A result code other than OK or CANCELED leaves the place unchanged and shows no message.
        if (requestCode == SOURCE_PLACE_PICK_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sourcePlace = PlacePicker.getPlace(this, data)
                showSourcePlaceInfo()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "No place Picked", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == DESTINATION_PLACE_PICK_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                destinationPlace = PlacePicker.getPlace(this, data)
                showDestinationPlaceInfo()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "No place Picked", Toast.LENGTH_LONG).show()
            }
        }
    }

    // For example, 12.34567.format(3) gives "12.346"; the default locale may use a comma as the
    // decimal separator.
    fun Double.format(digits: Int) = java.lang.String.format("%." + digits + "f", this)

    private fun showSourcePlaceInfo() {
        tv_empty_source.visibility = View.GONE
        tv_source_name.text = sourcePlace?.name
        tv_source_address.text = sourcePlace?.address
        // If latLng is null, the safe calls pass null and the text shows "null" for each
        // coordinate.
        tv_source_latlng.text = String.format("Lat:%s  Lng:%s",
                sourcePlace?.latLng?.latitude?.format(3),
                sourcePlace?.latLng?.longitude?.format(3))
        // Width is used for both sides so that the map image is square.
        Picasso.with(this).load(MapUtils.getStaticMapURL(sourcePlace?.latLng))
                .resize(iv_source_map.width, iv_source_map.width)
                .placeholder(R.drawable.empty_drawable)
                .centerCrop()
                .into(iv_source_map)
    }

    private fun showDestinationPlaceInfo() {
        tv_empty_destination.visibility = View.GONE
        tv_destination_name.text = destinationPlace?.name
        tv_destination_address.text = destinationPlace?.address
        tv_destination_latlng.text = String.format("Lat:%s  Lng:%s",
                destinationPlace?.latLng?.latitude?.format(3),
                destinationPlace?.latLng?.longitude?.format(3))
        Picasso.with(this).load(MapUtils.getStaticMapURL(destinationPlace?.latLng))
                .resize(iv_destination_map.width, iv_destination_map.width)
                .placeholder(R.drawable.empty_drawable)
                .centerCrop()
                .into(iv_destination_map)
    }

    companion object {
        /**
         * Opens this screen from any Context without extras, so it starts with no places chosen.
         */
        fun start(context: Context) {
            val startIntent = Intent(context, RouteFinderActivity::class.java)
            context.startActivity(startIntent)
        }
    }
}
