/*
 * Shows a fixed menu of eight items in a six-column grid, using the generic BaseAdapter bound to
 * li_menu rows through MenuItemHolder. A span lookup sets the width of each item by its position
 * in the list, and generateDataList supplies the items in that order. The adapter receives its
 * data only after the layout manager and adapter are attached.
 */
package com.live.streetview.GPS.tracker.app.ui.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.live.streetview.GPS.tracker.R
import com.live.streetview.GPS.tracker.app.data.model.ListItems
import com.live.streetview.GPS.tracker.app.ui.adapter.holder.MenuItemHolder
import com.live.streetview.GPS.tracker.app.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.fr_route_finder.*

class RouteFinderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_route_finder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mAdapter: BaseAdapter<ListItems, MenuItemHolder?> = BaseAdapter(R.layout.li_menu, MenuItemHolder::class.java)
        // Six columns allow both thirds (span 2) and halves (span 3) of a row.
        val layoutManager = GridLayoutManager(context, 6)
        // Items 3 and 4 take half a row, the rest a third.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With eight items, positions 0 to 2 fill the first row (2+2+2), 3 and 4 fill the
            // second (3+3), and 5 to 7 fill the third; reordering the list changes which items are
            // wide.
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                    3 -> 3
                    4 -> 3
                    else -> 2
                }
            }
        }
        rv_navigation.layoutManager = layoutManager
        rv_navigation.adapter = mAdapter
        mAdapter.setData(generateDataList())
    }

    private fun generateDataList(): ArrayList<ListItems> {
        val dataList: ArrayList<ListItems> = ArrayList()
        // The first argument is an id that skips 5 and 8, so ids do not match positions; the span
        // rule uses positions.
        dataList.add(ListItems(1, R.drawable.navigation, "Driving Route"))
        dataList.add(ListItems(2, R.drawable.route, "Route Finder"))
        dataList.add(ListItems(3, R.drawable.my_loc, "My Location"))
        dataList.add(ListItems(4, R.drawable.fav_loc, "Favourite Places"))
        dataList.add(ListItems(6, R.drawable.share_loc, "Share My Location"))
        // The trailing newline makes this label take two lines.
        dataList.add(ListItems(7, R.drawable.more, "More\n"))
        dataList.add(ListItems(9, R.drawable.share, "Share"))
        dataList.add(ListItems(10, R.drawable.like, "Rate Us"))
        return dataList
    }

    companion object{
        fun newInstance() = RouteFinderFragment()
    }
}
