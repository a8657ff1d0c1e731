package com.live.streetview.GPS.tracker.app.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /**
     * Scales the text size of the first occurrence of path in text by proportion (below 1 it
     * shrinks it).
     */
    fun increaseFontSizeForPath(text: String, path: String, proportion: Float): CharSequence {
        val spannable = SpannableString(text)
        val start = text.indexOf(path)
        if (start >= 0) {
            spannable.setSpan(RelativeSizeSpan(proportion), start, start + path.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.requestLayout()
    }

    fun dpToPx(dp: Int) = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /**
     * Average colour of every pixelSpacing-th pixel in both directions; fully transparent pixels
     * are left out.
     */
    fun calculateAverageColor(bitmap: Bitmap, pixelSpacing: Int): Int {
        var r = 0L
        var g = 0L
        var b = 0L
        var n = 0
        for (x in 0 until bitmap.width step pixelSpacing) {
            for (y in 0 until bitmap.height step pixelSpacing) {
                val pixel = bitmap.getPixel(x, y)
                if (Color.alpha(pixel) == 0) continue
                r += Color.red(pixel)
                g += Color.green(pixel)
                b += Color.blue(pixel)
                n++
            }
        }
        return if (n == 0) Color.TRANSPARENT else Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }

    /**
     * Moves each channel of color the given fraction of the way to white.
     */
    fun lighten(color: Int, fraction: Double): Int {
        fun channel(c: Int) = Math.min(255, (c + (255 - c) * fraction).toInt())
        return Color.argb(Color.alpha(color), channel(Color.red(color)), channel(Color.green(color)), channel(Color.blue(color)))
    }

    fun setDrawableColor(drawable: Drawable?, color: Int) {
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
