package com.live.streetview.GPS.tracker.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlUtils {
    /**
     * Opens the store listing of the app with this package name.
     */
    fun openAppUrl(context: Context, packageName: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
