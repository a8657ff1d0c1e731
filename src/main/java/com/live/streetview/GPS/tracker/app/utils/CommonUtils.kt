package com.live.streetview.GPS.tracker.app.utils

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import java.util.concurrent.atomic.AtomicInteger

object CommonUtils {
    private val counter = AtomicInteger()

    /**
     * A new id on every read, e.g. for notifications that must not replace each other.
     */
    val nextInt: Int
        get() = counter.incrementAndGet()

    /**
     * Milliseconds as hours, minutes and seconds, e.g. 3725000 gives "01:02:05".
     */
    fun getFormatedTimeMHS(millis: Long): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /**
     * Starts the speech recognizer; its matches come back to the activity's onActivityResult.
     * Throws ActivityNotFoundException when the device has no recognizer.
     */
    fun startRecognizeIntent(activity: Activity, prompt: String, maxResults: Int, requestCode: Int) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults)
        activity.startActivityForResult(intent, requestCode)
    }
}
