/*
 * Checks two helpers with worked values: time formatting of milliseconds, and colour averaging and
 * lightening.
 */
package com.live.streetview.GPS.tracker.app

import android.graphics.Bitmap
import android.graphics.Color
import com.live.streetview.GPS.tracker.app.utils.CommonUtils
import com.live.streetview.GPS.tracker.app.utils.ViewUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun stopwatchTimeCarriesSecondsIntoMinutesAndHours() {
        // 3,725,999 ms is 3,725 s once the 999 ms remainder is dropped, which gives 1 h, 2 min and
        // 5 s.
        assertEquals("01:02:05", CommonUtils.getFormatedTimeMHS(3_725_999))
    }

    @Test
    fun menuColourAveragesSampledOpaquePixelsThenLightens() {
        val bitmap = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888)
        bitmap.setPixel(0, 0, Color.RED)
        bitmap.setPixel(1, 0, Color.WHITE)
        bitmap.setPixel(2, 0, Color.BLUE)
        bitmap.setPixel(3, 0, Color.WHITE)
        // With step 2, only pixels 0 and 2 are sampled, and red plus blue gives (127, 0, 127) by
        // integer halving; once pixel 2 is transparent, only red is left.
        assertEquals(Color.rgb(127, 0, 127), ViewUtils.calculateAverageColor(bitmap, 2))
        bitmap.setPixel(2, 0, Color.TRANSPARENT)
        assertEquals(Color.RED, ViewUtils.calculateAverageColor(bitmap, 2))
        // Each channel moves halfway to 255, so 0 becomes 127.
        assertEquals(Color.rgb(255, 127, 127), ViewUtils.lighten(Color.RED, 0.5))
    }
}
