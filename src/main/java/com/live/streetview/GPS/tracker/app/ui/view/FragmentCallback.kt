/*
 * Passes a fragment a result's request code, result code and Intent.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import android.content.Intent

interface FragmentCallback {
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?)
}
