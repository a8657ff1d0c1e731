package com.live.streetview.GPS.tracker.app.data.model

import android.support.annotation.DrawableRes

/**
 * One entry of the menu grid: its id tells the action, icon and menuName what the row shows.
 */
class ListItems(var id: Int, @DrawableRes var icon: Int, var menuName: String)
