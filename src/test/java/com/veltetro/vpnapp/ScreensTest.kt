/*
 * Drives the app's screens with the backend replacement started before each test. It covers
 * navigation between home, settings and the server list, and search and selection in the list. It
 * also covers the external links behind the settings rows, the stored dark-mode setting, and
 * delivery of the silent-push broadcast to its manifest receiver.
 */
package com.veltetro.vpnapp

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.veltetro.vpnapp.di.RepositoryModule
import com.veltetro.vpnapp.ui.settings.SettingsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * start returns at once when something already answers on port 443, so one backend process
     * serves every test.
     */
    @Before
    fun backend() = BackendProcess.start()

    @Test
    fun mainWindowNavigation() {
        val activity = launchApp()
        activity.awaitHome()
        // the up button on home opens the drawer, whose settling opens settings
        activity.onSupportNavigateUp()
        waitUntil { activity.destination == R.id.nav_settings }

        // Popping settings returns to home, whose server button opens the server list.
        activity.navController.popBackStack()
        activity.await<View>(R.id.btn_server_select).performClick()
        assertEquals(R.id.nav_servers, activity.destination)
        activity.onBackPressed()
        assertEquals(R.id.nav_home, activity.destination)
        // The second back press must finish the activity, so no splash screen may remain below
        // home.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun serversScreenSearchesAndPicksAServer() {
        val activity = launchApp()
        activity.awaitHome().performClick()
        val rows = activity.await<RecyclerView>(R.id.rv_servers_list)
        val all = listOf("Germany", "Netherlands", "United States", "United Kingdom", "Japan")
        waitUntil { rows.rowTexts(R.id.tv_servers_row_name) == all }

        val search = activity.findViewById<SearchView>(R.id.search_servers)
        // Matching ignores case. "uNiTeD s" leaves one row and "UN" leaves two, and an empty query
        // restores all five in their original order.
        search.setQuery("uNiTeD s", false)
        waitUntil { rows.rowTexts(R.id.tv_servers_row_name) == listOf("United States") }
        search.setQuery("UN", false)
        waitUntil { rows.rowTexts(R.id.tv_servers_row_name) == listOf("United States", "United Kingdom") }
        search.setQuery("", false)
        waitUntil { rows.rowTexts(R.id.tv_servers_row_name) == all }

        // Row 3 of the unfiltered list is United Kingdom, which is stored as id 14, not as its
        // position.
        rows.getChildAt(3).performClick()
        waitUntil { activity.destination == R.id.nav_home }
        // the choice reaches home once DataStore has written it
        waitUntil { activity.awaitHome().text.toString() == "United Kingdom" }
        // A fresh repository reads the same DataStore, so this checks the persisted value and not
        // the view's state.
        waitUntil { runBlocking { RepositoryModule.provideUserDataRepository(app).getLastSelectedServerId().first() } == 14 }
    }

    @Test
    fun settingsRowsOpenTheirPages() {
        val activity = launchApp()
        activity.awaitHome()
        activity.navController.navigate(R.id.action_nav_home_to_nav_settings)
        val rows = activity.await<RecyclerView>(R.id.rv_settings_list)
        waitUntil { rows.rowTexts(R.id.tv_settings_row_title) == listOf("Rate us", "Privacy policy", "Terms of use") }

        // nextStartedActivity consumes one intent per click, so the three intents line up with the
        // three rows in order.
        val opened = (0 until 3).map {
            rows.getChildAt(it).performClick()
            shadowOf(activity).nextStartedActivity.also { intent -> assertEquals(Intent.ACTION_VIEW, intent.action) }.dataString
        }
        assertEquals(
            listOf("http://play.google.com/store/apps/details?id=com.veltetro.vpnapp", "https://app.example/privacy_m", "https://app.example/terms_m"),
            opened
        )
    }

    @Test
    fun darkModeIsStoredAndReadBack() {
        // Resetting first means the first true observed comes from this change, not from an
        // earlier test.
        runBlocking { RepositoryModule.provideUserDataRepository(app).setDarkMode(false) }
        fun newViewModel() = SettingsViewModel(RepositoryModule.provideUserDataRepository(app), RepositoryModule.provideSettingsRepository(app))
        val seen = mutableListOf<Boolean>()
        val viewModel = newViewModel()
        viewModel.darkMode.observeForever(Observer { seen += it })
        viewModel.changeDarkModeSetting(true)
        waitUntil { seen.lastOrNull() == true }

        // A new view model over new repositories can only see true if it was persisted.
        val again = newViewModel()
        waitUntil { again.darkMode.value == true }
    }

    @Test
    fun silentPushReachesItsReceiver() {
        // The broadcast is limited to the app's package, so only receivers declared in its
        // manifest can match.
        val intent = Intent("com.veltetro.vpnapp.action.ymp.SILENT_PUSH_RECEIVE").setPackage(app.packageName)
            .putExtra(".extra.payload", "{\"campaign\":1}")
        val receivers = app.packageManager.queryBroadcastReceivers(intent, 0)
        assertEquals(listOf(MetricaSilentPushReceiver::class.java.name), receivers.map { it.activityInfo.name })
        app.sendBroadcast(intent)
        waitUntil { true } // delivers it on the main looper: a receiver that throws fails here
        // Calling onReceive directly with a null intent must complete without throwing.
        MetricaSilentPushReceiver().onReceive(app, null)
    }
}
