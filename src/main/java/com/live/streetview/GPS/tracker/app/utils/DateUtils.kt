/*
 * Formats a Date as day, short month name, year and 12-hour time with AM or PM, in the device
 * locale.
 */
package com.live.streetview.GPS.tracker.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * For example "17 Dec 2026, 09:30 PM".
     */
    fun getFormatedDate(date: Date): String = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date)
}
