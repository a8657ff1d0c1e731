package com.live.streetview.GPS.tracker.app

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.model.ListItems
import com.live.streetview.GPS.tracker.app.ui.adapter.NearByAdapter
import com.live.streetview.GPS.tracker.app.ui.adapter.holder.AdContainerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearByAdapterTest {

    @Test
    fun nullEntriesBecomeAdRowsThatOpenThePromotedApp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = NearByAdapter().apply { setData(arrayListOf(ListItems(1, R.drawable.navigation, "Driving Route"), null)) }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        val menuRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Driving Route", menuRow.findViewById<TextView>(R.id.tv_name).text.toString())
        val adRow = list.findViewHolderForAdapterPosition(1)!!
        assertTrue(adRow is AdContainerHolder)
        for (id in intArrayOf(R.id.btn_install, R.id.rl_root)) {
            adRow.itemView.findViewById<android.view.View>(id).performClick()
            assertEquals("market://details?id=com.flashlight.strobe.torch.sos", shadowOf(activity).nextStartedActivity.dataString)
        }
    }
}
