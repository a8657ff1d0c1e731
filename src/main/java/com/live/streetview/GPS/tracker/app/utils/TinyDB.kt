/*
 * Each getInstance wraps the application's default SharedPreferences, so all instances share one
 * store. A missing key reads as false or as an empty string. putString writes through apply, which
 * updates memory at once and writes to disk later.
 */
package com.live.streetview.GPS.tracker.app.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Small key-value store over the app's default SharedPreferences.
 */
class TinyDB private constructor(private val preferences: SharedPreferences) {

    fun getBoolean(key: String) = preferences.getBoolean(key, false)

    /**
     * The !! never fires here, since a non-null default is passed.
     */
    fun getString(key: String): String = preferences.getString(key, "")!!

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    companion object {
        fun getInstance(context: Context?) =
            TinyDB(PreferenceManager.getDefaultSharedPreferences(context!!.applicationContext))
    }
}
