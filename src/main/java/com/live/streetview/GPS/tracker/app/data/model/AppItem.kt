/*
 * Mutable menu entry holding an id, a drawable icon resource and a label.
 */
package com.live.streetview.GPS.tracker.app.data.model

import android.support.annotation.DrawableRes

class AppItem(var id: Int, @DrawableRes var icon: Int, var menuName: String, packageName: String)
