/*
 * Three callbacks: full screen, opening a random place, and setting a map to a MyLocation.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import com.live.streetview.GPS.tracker.app.data.model.MyLocation

interface StreetViewCallBack {
    fun onFullScreen()

    fun openRandomPlace()
    fun mapSet(myLocation: MyLocation)
}
