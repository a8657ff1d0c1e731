/*
 * Declares a callback pair for starting and stopping a speedometer.
 */
package com.live.streetview.GPS.tracker.app.ui.view

interface SpeedometerCallBack {
    fun start()
    fun stop()
}
