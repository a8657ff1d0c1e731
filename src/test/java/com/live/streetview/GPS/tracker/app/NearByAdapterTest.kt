/*
 * Runs NearByAdapter inside a real RecyclerView hosted by a Robolectric activity and checks the
 * rows it binds. The show helper lays the list out so each test can read real view holders by
 * adapter position. One test checks that a null entry becomes an ad holder whose install button
 * and whole row open the same store link. The other rebinds one holder to later positions and
 * compares it with a freshly bound row.
 */
package com.live.streetview.GPS.tracker.app

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.model.ListItems
import com.live.streetview.GPS.tracker.app.ui.adapter.NearByAdapter
import com.live.streetview.GPS.tracker.app.ui.adapter.holder.AdContainerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearByAdapterTest {

    /**
     * setup() takes the activity from create through resume, so it can host the list as its
     * content view.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Items are nullable because a null slot stands for an ad row; idling the main looper lets
     * layout run, so findViewHolderForAdapterPosition has holders to return.
     */
    private fun show(vararg items: ListItems?) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = NearByAdapter().apply { setData(arrayListOf(*items)) }
        activity.setContentView(this)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun nullEntriesBecomeAdRowsThatOpenThePromotedApp() {
        val list = show(ListItems(1, R.drawable.navigation, "Driving Route"), null)

        val menuRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Driving Route", menuRow.findViewById<TextView>(R.id.tv_name).text.toString())
        val adRow = list.findViewHolderForAdapterPosition(1)!!
        assertTrue(adRow is AdContainerHolder)
        // nextStartedActivity removes each intent it returns, so every pass checks only the intent
        // started by its own click.
        for (id in intArrayOf(R.id.btn_install, R.id.rl_root)) {
            adRow.itemView.findViewById<android.view.View>(id).performClick()
            assertEquals("market://details?id=com.flashlight.strobe.torch.sos", shadowOf(activity).nextStartedActivity.dataString)
        }
    }

    @Test
    fun recycledMenuRowTakesOnlyItsNewItemsLook() {
        // Position 0 starts with tv_ads shown; after the same holder is bound to position 1 and
        // then 2, it must match a freshly bound position 2 row, with no visibility, background,
        // colour filter, text colour or margin left over from the earlier items.
        val list = show(ListItems(5, R.drawable.more, "More"), ListItems(7, R.drawable.more, "More\n"), ListItems(1, R.drawable.navigation, "Driving Route"))
        val row = list.findViewHolderForAdapterPosition(0)!!
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.tv_ads).visibility)
        (list.adapter as NearByAdapter).onBindViewHolder(row, 1)
        (list.adapter as NearByAdapter).onBindViewHolder(row, 2)
        shadowOf(Looper.getMainLooper()).idle()

        val fresh = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.tv_ads).visibility)
        assertNotNull(row.itemView.background)
        assertNotNull(row.itemView.findViewById<View>(R.id.iv_icon).background)
        assertNull(row.itemView.findViewById<ImageView>(R.id.iv_icon).colorFilter)
        assertEquals(fresh.findViewById<TextView>(R.id.tv_name).currentTextColor, row.itemView.findViewById<TextView>(R.id.tv_name).currentTextColor)
        assertEquals((fresh.layoutParams as ViewGroup.MarginLayoutParams).topMargin, (row.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }
}
