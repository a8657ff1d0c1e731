/*
 * Shows a compass whose hands image turns with the heading reported by a CompassHelper, and whose
 * text view shows the heading in whole degrees. Each new azimuth starts a short rotation from the
 * last heading to the new one, so the listener keeps the previous value between calls. The helper
 * is built when the view is created, then started and stopped by the fragment's lifecycle
 * callbacks. A banner ad is loaded next to it and shown only after it loads, and only to
 * non-premium users.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.utils.CompassHelper
import com.live.streetview.GPS.tracker.app.utils.TinyDB
import timber.log.Timber

class CompassFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_compass, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCompass()
        val adRequest = AdRequest.Builder().build()
        // The ad stays hidden until it loads, and is then shown only to non-premium users, and only
        // while this screen's view still exists.
        this.view!!.findViewById<AdView>(R.id.adView).visibility = View.GONE
        this.view!!.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        this.view!!.findViewById<AdView>(R.id.adView).adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                if (this@CompassFragment.view != null && !TinyDB.getInstance(context).getBoolean("is_premium")) {
                    this@CompassFragment.view?.findViewById<AdView>(R.id.adView)?.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * Created once when the companion is first used, and newInstance returns this same
         * instance on every call.
         */
        var fragment = CompassFragment()
        fun newInstance(): CompassFragment {
            return fragment
        }
    }

    /**
     * Set in setupCompass from onViewCreated, which runs before the onStart, onResume, onPause and
     * onStop callbacks that use it.
     */
    private var compass: CompassHelper? = null

    private fun setupCompass() {
        compass = context?.let { CompassHelper(it) }
        compass!!.setListener(object : CompassHelper.CompassListener {
            // The angle the last animation ended on, which is where the next one starts; it is 0
            // before the first reading.
            private var currentAzimuth = 0f
            override fun onNewAzimuth(azimuth: Float) {
                Timber.e("will set rotation from $currentAzimuth to $azimuth")

                // The angles are negated, so the image turns against the heading; going from 30 to
                // 90 rotates it from -30° to -90° about its centre.
                val rotation = RotateAnimation(
                    -currentAzimuth, -azimuth,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                currentAzimuth = azimuth
                rotation.duration = 500
                rotation.repeatCount = 0
                // Keeps the image at its end angle once the 500 ms animation is over.
                rotation.fillAfter = true
                this@CompassFragment.view!!.findViewById<ImageView>(R.id.main_image_hands)?.startAnimation(rotation)
                // toInt drops the fraction, so 89.7 is shown as 89.
                this@CompassFragment.view!!.findViewById<TextView>(R.id.tv_degree_angle)?.text = getString(R.string.s_degree, azimuth.toInt().toString())
            }
        })
    }

    override fun onStart() {
        super.onStart()
        Timber.e("start compass")
        // start is also called from onResume, so it runs twice in a row on a normal resume, and
        // stop likewise runs in both onPause and onStop.
        compass!!.start()
    }

    override fun onPause() {
        super.onPause()
        compass!!.stop()
    }

    override fun onResume() {
        super.onResume()
        compass!!.start()
    }

    override fun onStop() {
        super.onStop()
        Timber.e("stop compass")
        compass!!.stop()
    }
}
