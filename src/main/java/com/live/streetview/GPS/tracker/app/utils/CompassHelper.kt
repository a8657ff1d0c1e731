/*
 * Turns accelerometer and magnetic field readings into a compass heading. start registers both
 * sensors at game rate, and each reading replaces the cached copy for its type. Once both are
 * cached, every reading yields a rotation matrix whose azimuth goes to the listener. Readings that
 * arrive before setListener is called are computed but handed to no one; stop unregisters both
 * sensors.
 */
package com.live.streetview.GPS.tracker.app.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Heading in degrees (0 to 360, clockwise from magnetic north) from the accelerometer and the
 * magnetic field sensor, handed to the listener on each reading once both have reported.
 */
class CompassHelper(context: Context) : SensorEventListener {

    interface CompassListener {
        fun onNewAzimuth(azimuth: Float)
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null
    private var listener: CompassListener? = null

    fun setListener(listener: CompassListener) {
        this.listener = listener
    }

    fun start() {
        // A missing sensor is skipped, so a device without a magnetic field sensor never reports a
        // heading.
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            sensorManager.getDefaultSensor(type)?.let {
                sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
            }
        }
    }

    fun stop() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // The values are copied because the framework may reuse the array for later events.
            Sensor.TYPE_ACCELEROMETER -> gravity = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values.clone()
        }
        val rotation = FloatArray(9)
        // Returns until both kinds of reading have arrived. When getRotationMatrix fails, e.g. in
        // free fall, the reading is dropped.
        if (SensorManager.getRotationMatrix(rotation, null, gravity ?: return, geomagnetic ?: return)) {
            val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
            // The azimuth comes in radians from -π to π; adding 360 before the modulo maps -90
            // degrees to 270 and leaves 90 as 90.
            listener?.onNewAzimuth((Math.toDegrees(orientation[0].toDouble()).toFloat() + 360) % 360)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
