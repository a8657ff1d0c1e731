package com.live.streetview.GPS.tracker.app.ui.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import com.live.streetview.GPS.tracker.app.data.model.Connection
import com.live.streetview.GPS.tracker.app.services.LocationService
import timber.log.Timber

/**
 * Hosts the screens, switched from the options menu, and hands activity results to the shown one.
 * While tracking, the menu also pauses and resumes it.
 */
class MainActivity : AppCompatActivity() {

    private val screens = listOf<Pair<String, () -> Fragment>>(
        "Menu" to RouteFinderFragment.Companion::newInstance,
        "Speedometer" to SpeedometerFragment.Companion::newInstance,
        "Compass" to CompassFragment.Companion::newInstance,
        "Voice Navigation" to VoiceNavigationFragment.Companion::newInstance
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        if (savedInstanceState == null) show(RouteFinderFragment.newInstance())
    }

    fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (LocationService.connection == Connection.CONNECTED) {
            menu.add(Menu.NONE, PAUSE_ID, Menu.NONE, if (LocationService.isPaused()) "Resume" else "Pause")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        screens.forEachIndexed { i, screen -> menu.add(Menu.NONE, i + 1, i + 1, screen.first) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == PAUSE_ID) {
            LocationService.setPaused(!LocationService.isPaused())
            invalidateOptionsMenu()
            return true
        }
        val screen = screens.getOrNull(item.itemId - 1) ?: return super.onOptionsItemSelected(item)
        show(screen.second())
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentById(android.R.id.content) as? FragmentCallback)
            ?.onFragmentResult(requestCode, resultCode, data)
    }

    companion object {
        const val PAUSE_ID = 100
    }
}
