/*
 * Binds a stored location address to a list row, showing the address text and a formatted date.
 * When the row is tapped, it posts an AddressClickEvent carrying the item on the app's event bus.
 */
package com.live.streetview.GPS.tracker.app.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.LocationAddress
import com.live.streetview.GPS.tracker.app.event.AddressClickEvent
import com.live.streetview.GPS.tracker.app.ui.base.BaseItemHolder
import com.live.streetview.GPS.tracker.app.utils.BusProvider
import com.live.streetview.GPS.tracker.app.utils.DateUtils

import timber.log.Timber

class AddressItemHolder(itemView: View) : BaseItemHolder<LocationAddress>(itemView) {
    internal var mAddress: TextView? = null
    internal var mDateTime: TextView? = null

    init {
        mAddress = itemView.findViewById(R.id.tv_address)
        mDateTime = itemView.findViewById(R.id.tv_time_date)
    }

    override fun bindData(o: LocationAddress, position: Int, size: Int) {
        super.bindData(o, position, size)
        mAddress!!.text = mObject!!.address
        // A null calendar throws here. The error is caught and logged, and the date is cleared so
        // that a recycled row shows no other item's date.
        try {
            mDateTime!!.text = DateUtils.getFormatedDate(mObject!!.calendar!!.time)
        } catch (e: Exception) {
            mDateTime!!.text = null
            Timber.e(e, "null calendar")
        }

        // The listener is replaced on every bind and captures o, so a recycled row always posts
        // the item it currently shows.
        itemView.findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener { BusProvider.getInstance().post(AddressClickEvent(o)) }
    }
}
