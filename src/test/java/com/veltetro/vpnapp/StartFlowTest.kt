/*
 * Follows the start flow through splash to home. With the backend up, home shows the first server
 * and the app bar. With it down, the error screen retries until the backend is started. A saved
 * server id selects that server, and an unknown id falls back to the first server.
 */
package com.veltetro.vpnapp

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun splashLeadsHomeShowingTheFirstServer() {
        BackendProcess.start()
        val activity = launchApp()
        assertEquals("Germany", activity.awaitHome().text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.appbar).visibility)
    }

    @Test
    fun errorScreenRetriesUntilTheBackendAnswers() {
        BackendProcess.stop()
        val activity = launchApp()
        waitUntil { activity.destination == R.id.nav_error }
        val tryAgain = activity.await<Button>(R.id.btn_try_again)
        val spinner = activity.findViewById<ProgressBar>(R.id.pb_try_again)

        // a retry that fails again brings the button back
        tryAgain.performClick()
        waitUntil { tryAgain.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, spinner.visibility)

        BackendProcess.start()
        tryAgain.performClick()
        // These checks run before the looper turns, so they test what the click handler does at
        // once: it hides the button and shows the spinner.
        assertEquals(View.INVISIBLE, tryAgain.visibility)
        assertEquals(View.VISIBLE, spinner.visibility)
        assertEquals("Germany", activity.awaitHome().text.toString())
    }

    @Test
    fun savedServerIdPicksTheServerOnHome() {
        BackendProcess.start()
        val activity = launchApp(savedServerId = 13)
        // Id 13 is expected to name United States in the served list.
        assertEquals("United States", activity.awaitHome().text.toString())
        val flag = activity.findViewById<ImageView>(R.id.btn_server_select_flag)
        // The flag image arrives after the text, so the test waits for it separately.
        waitUntil { flag.drawable != null }

        // an id that is not in the list falls back to the first server
        assertEquals("Germany", launchApp(savedServerId = 99).awaitHome().text.toString())
    }
}
