/*
 * Mutable holder pairing a map coordinate with a name and an integer bearing.
 */
package com.live.streetview.GPS.tracker.app.data.model

import com.google.android.gms.maps.model.LatLng

class MyLocation(var mLatLng: LatLng, var mName: String, var mBearing: Int)
