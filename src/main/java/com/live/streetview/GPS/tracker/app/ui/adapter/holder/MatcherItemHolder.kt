/*
 * Shows one name in a list row and, on tap, opens it on the map through MapUtils with whitespace
 * turned into plus signs.
 */
package com.live.streetview.GPS.tracker.app.ui.adapter.holder

import android.view.View
import android.widget.TextView

import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.ui.base.BaseItemHolder
import com.live.streetview.GPS.tracker.app.utils.MapUtils

class MatcherItemHolder(itemView: View) : BaseItemHolder<String>(itemView) {
    val name: TextView

    init {

        name = itemView.findViewById(R.id.tv_name)
    }

    override fun bindData(o: String?, position: Int, size: Int) {
        super.bindData(o, position, size)
        name.text = mObject
        mObject!!.replace("\\s+".toRegex(), "+")
        // Example: "New York" becomes "New+York"; each whitespace character is replaced on its
        // own, so a double space gives "++".
        itemView.setOnClickListener { MapUtils.openLocationByName(itemView.context, mObject!!.replace("\\s".toRegex(), "+")) }
    }
}
