/*
 * Checks a cold start with no backend answering. The activity starts on the splash destination
 * with the app bar invisible, then reaches the error screen, whose try-again button is visible and
 * labelled.
 */
package com.veltetro.vpnapp

import android.view.View
import android.widget.Button
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsOnSplashThenShowsErrorScreenWithoutBackend() {
        // The pid sits in a system property, so this stops a backend that an earlier test in the
        // same JVM left running.
        BackendProcess.stop()
        val activity = launchApp()
        // MyApplication.onCreate ran its main-process branch
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)
        assertEquals(R.id.nav_splash, activity.navController.graph.startDestination)
        // hidden by the splash; the error screen leaves it so
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.appbar).visibility)

        waitUntil { activity.destination == R.id.nav_error }
        val tryAgain = activity.await<Button>(R.id.btn_try_again)
        assertEquals("Try again", tryAgain.text.toString())
        assertEquals(View.VISIBLE, tryAgain.visibility)
    }
}
