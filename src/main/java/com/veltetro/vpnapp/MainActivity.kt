/*
 * Runs the app's navigation graph in a single activity, with a toolbar as the action bar and a
 * drawer layout that stays locked closed. When the drawer starts settling, the app opens the
 * settings screen instead of the drawer, and the drawer is closed again on every state change. On
 * the splash, error and home destinations, Back finishes the activity; on other destinations it
 * uses the default handling. Up navigation reuses the AppBarConfiguration built in onCreate, and
 * OpenVPNService is pointed at this activity for its notification.
 */
package com.veltetro.vpnapp

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.core.OpenVPNService
import timber.log.Timber

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Built in onCreate and read by onSupportNavigateUp, so up navigation depends on onCreate
     * having run.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Assigned in onCreate; calling setAppbarVisibility earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appBar: AppBarLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies before any view is inflated; the
        // NoActionBar theme leaves room for the toolbar installed below.
        setTheme(R.style.Theme_ImbaVpn_NoActionBar)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        appBar = findViewById(R.id.appbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Locking stops user swipes from opening the drawer, but code can still open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                Timber.e("DRAWER: slide")
            }

            override fun onDrawerOpened(drawerView: View) {
                Timber.e("DRAWER: opened")
            }

            override fun onDrawerClosed(drawerView: View) {
                Timber.e("DRAWER: closed")
            }

            override fun onDrawerStateChanged(newState: Int) {
                Timber.e("DRAWER: state = $newState")
                if (newState == DrawerLayout.STATE_SETTLING) {
                    // the drawer itself is never shown; settling opens the settings screen instead
                    navigateToSettings()
                }
                // Called on every state change, including idle, so any opening is undone at once.
                drawerLayout.close()
            }
        })

        val navView: NavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)

        // nav_home is the only top-level destination.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(R.id.nav_home)
        )
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()

        // At a top-level destination, navigateUp with an openable layout opens the drawer, and the
        // listener above turns that into a move to settings.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Tapping the VPN notification brings up this activity.
        OpenVPNService.setNotificationActivityClass(MainActivity::class.java)
    }

    override fun onBackPressed() {
        val navController = findNavController(R.id.nav_host_fragment)
        val currentFragment = navController.currentDestination?.id
        // A null current destination falls through to the default back handling.
        when (currentFragment) {
            R.id.nav_splash,
            R.id.nav_error,
            R.id.nav_home -> {
                finish()
            }
            else -> super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // Falls back to the activity's own up handling when the nav controller does not consume
        // the event.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    fun setAppbarVisibility(visible: Boolean) {
        // INVISIBLE keeps the app bar's space in the layout, so the content below does not shift.
        appBar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The action belongs to nav_home, so this expects home to be the current destination; the cast
     * throws if the host fragment is not a NavHostFragment.
     */
    private fun navigateToSettings() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            as NavHostFragment).navController.navigate(R.id.action_nav_home_to_nav_settings)

}
