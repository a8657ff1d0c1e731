/*
 * Gives two ways to pick a destination. Tapping the address row opens a place picker, and the
 * chosen place's coordinates go to MapUtils.openNavigationMaps. The mic button starts speech
 * recognition, and the recognized strings are listed in rv_match_list. Both results come back
 * through onFragmentResult, which the host must forward and which tells them apart by
 * PLACE_PICKER_CODE and RECOGNIZER_CODE. As in the speedometer, a single instance is created in
 * the companion init.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.android.gms.location.places.ui.PlacePicker
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.ui.adapter.holder.MatcherItemHolder
import com.live.streetview.GPS.tracker.app.ui.base.BaseAdapter
import com.live.streetview.GPS.tracker.app.utils.CommonUtils
import com.live.streetview.GPS.tracker.app.utils.MapUtils

import kotlinx.android.synthetic.main.fr_voice_navigation.*

import timber.log.Timber

class VoiceNavigationFragment : Fragment(), View.OnClickListener, FragmentCallback {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_voice_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_address.setOnClickListener(this)
        // Tints the left compound drawable, index 0. The wrapped drawable is mutated so the tint
        // lands on this copy rather than on state shared with other uses of the same resource.
        val drawable = tv_address.compoundDrawables[0]
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(
            wrappedDrawable.mutate(),
            ContextCompat.getColor(context!!, R.color.colorPrimaryDark)
        )
        tv_address.setCompoundDrawables(wrappedDrawable, null, null, null)
        btn_mic.setOnClickListener(this)
        // Each string is shown with li_matches through MatcherItemHolder. The list stays empty
        // until a recognition result arrives.
        mAdapter = BaseAdapter(
            R.layout.li_matches,
            MatcherItemHolder::class.java
        )
        rv_match_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_match_list.adapter = mAdapter
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            tv_address.id -> {
                MapUtils.openPlacePickerActivity(activity, PLACE_PICKER_CODE)
            }
            btn_mic.id -> {
                // Passes 5 and RECOGNIZER_CODE to the helper. Any exception thrown while starting
                // recognition becomes a toast and a log line instead of escaping the click
                // handler.
                try {
                    CommonUtils.startRecognizeIntent(
                        activity!!, "Where you want to go!\nSpeak Now!",
                        5,
                        RECOGNIZER_CODE
                    )

                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "Ops! Your device doesn't support Speech to Text",
                        Toast.LENGTH_SHORT
                    ).show()

                    Timber.e("" + e.message)
                }
            }
        }
    }


    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PLACE_PICKER_CODE) {
            // Result codes other than the three listed are ignored without feedback.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val place = PlacePicker.getPlace(context, data)
                    MapUtils.openNavigationMaps(context, place.latLng)
                }
                Activity.RESULT_CANCELED -> Toast.makeText(context, "Canceled", Toast.LENGTH_LONG)
                    .show()

                PlacePicker.RESULT_ERROR -> Toast.makeText(
                    context,
                    "Error occurred",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (requestCode == RECOGNIZER_CODE) {
            // Read whatever the resultCode is. A result with no data gives null here and leads to
            // the "Didn't catch that" toast.
            val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            Log.d("this ->", "matches: ")
            if (matches != null) {
                mAdapter?.setData(matches)
                for (match in matches) {
                    Timber.d("this ->" + match)
                }
            } else
                Toast.makeText(context, "Didn't catch that. Try  again", Toast.LENGTH_LONG).show()

        }
    }

    /**
     * Stays null until onViewCreated. The ?. call in onFragmentResult skips the list update if a
     * result comes first.
     */
    private var mAdapter: BaseAdapter<String, MatcherItemHolder>? = null


    /**
     * The request codes can be read from anywhere but set only inside this object. The fragment is
     * built once, so newInstance always returns the same instance.
     */
    companion object {
        var PLACE_PICKER_CODE = 555
            private set
        var RECOGNIZER_CODE = 556
            private set
        var fragment: VoiceNavigationFragment

        fun newInstance() = fragment
        init {
            fragment = VoiceNavigationFragment()
        }
    }

}
