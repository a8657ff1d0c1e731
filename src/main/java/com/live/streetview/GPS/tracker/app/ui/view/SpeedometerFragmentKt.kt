@file:JvmName("SpeedometerFragmentKt")

package com.live.streetview.GPS.tracker.app.ui.view

const val RC_LOCATION_PERM = 124
