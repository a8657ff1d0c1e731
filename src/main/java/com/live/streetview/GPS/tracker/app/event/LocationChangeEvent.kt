/*
 * Immutable value carrying a total time, a speed and a distance together.
 */
package com.live.streetview.GPS.tracker.app.event

class LocationChangeEvent(val totalTime: Long, val speed: Double, val distance: Double)
