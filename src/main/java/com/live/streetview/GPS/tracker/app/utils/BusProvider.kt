package com.live.streetview.GPS.tracker.app.utils

import com.squareup.otto.Bus

/**
 * The one event bus of the app.
 */
object BusProvider {
    private val BUS = Bus()

    @JvmStatic
    fun getInstance(): Bus = BUS
}
