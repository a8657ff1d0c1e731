package com.live.streetview.GPS.tracker.app

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.ui.view.RouteFinderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun menuGridListsEightItemsWithIconAndName() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, RouteFinderFragment.newInstance()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_navigation)
        assertEquals(8, grid.adapter!!.itemCount)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Driving Route", first.findViewById<TextView>(R.id.tv_name).text.toString())
        assertNotNull(first.findViewById<ImageView>(R.id.iv_icon).drawable)
    }
}
