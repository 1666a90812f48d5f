/*
 * Exercises the VPN control on home against the in-process OpenVPN core. Each test starts the
 * backend and launches to home showing Disconnected. The @After stops any OpenVPN thread, so no
 * connection carries into the next test. States are pushed through VpnStatus as the core would
 * report them. The system's VPN consent is answered through Robolectric's queue of activities
 * started for a result.
 */
package com.veltetro.vpnapp

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.veltetro.vpnapp.ui.home.HomeViewModel
import de.blinkt.openvpn.core.OpenVPNThread
import de.blinkt.openvpn.core.VpnStatus
import java.time.Duration
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    private lateinit var activity: MainActivity
    private lateinit var status: TextView

    @Before
    fun home() {
        BackendProcess.start()
        activity = launchApp()
        activity.awaitHome()
        status = activity.findViewById(R.id.tv_vpn_status)
        assertEquals("Disconnected", status.text.toString())
    }

    @After
    fun disconnect() = OpenVPNThread.stop()

    /**
     * Runs the main-looper tasks that are already due, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    /** A tap on the VPN button, answered at the system's VPN consent as the user would. */
    private fun tapVpn(granted: Boolean = true) {
        idle()
        assertTrue(view<View>(R.id.btn_vpn).isEnabled) // else a finger's tap goes nowhere
        view<View>(R.id.btn_vpn).performClick()
        // Takes the consent request the tap started, then delivers the chosen result to the
        // activity.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }

    private fun connect() {
        tapVpn()
        waitUntil { status.text.toString() == "Connected" }
    }

    @Test
    fun connectsAfterConsentWithTheServerAndCredentials() {
        // A refused consent must leave no running service.
        tapVpn(granted = false)
        idle()
        assertNull(OpenVPNThread.getOpenVPNService())

        val shown = mutableListOf<String>()
        status.doAfterTextChanged { shown += it.toString() }
        connect()
        // Every text the status view takes is recorded, so the order of the intermediate states is
        // checked, not just the last one.
        assertEquals(listOf("Building configuration...", "Waiting for server...", "Authorizing...", "Connected"), shown)
        assertFalse(view<View>(R.id.btn_server_select).isEnabled)

        val service = OpenVPNThread.getOpenVPNService()!!
        val credentials = ViewModelProvider(activity)[HomeViewModel::class.java].userCredentials.value!!
        assertEquals("Germany", service.name)
        // lines().contains compares whole lines, so the remote line must be exactly this text,
        // trailing space included.
        assertTrue(service.config.lines().contains("remote de1.vpn.example "))
        // The certificate and key are embedded between their tags, each followed by a space before
        // the closing newline.
        assertTrue(service.config.contains("<cert>\n${credentials.certificate} \n</cert>"))
        assertTrue(service.config.contains("<key>\n${credentials.privateKey} \n</key>"))
    }

    @Test
    fun tapsStopPauseAndResume() {
        // NOTINIT disables the button, and NOPROCESS enables it again before connecting.
        VpnStatus.updateStateString("NOTINIT", "")
        idle()
        assertFalse(view<View>(R.id.btn_vpn).isEnabled)
        VpnStatus.updateStateString("NOPROCESS", "")
        connect()
        // Pausing as the core would lets the next tap resume the connection and the tap after that
        // disconnect it.
        OpenVPNThread.getOpenVPNService()!!.userPause(true)
        waitUntil { status.text.toString() == "Paused" }
        tapVpn()
        waitUntil { status.text.toString() == "Connected" }
        tapVpn()
        waitUntil { status.text.toString() == "Disconnected" }
        assertNull(OpenVPNThread.getOpenVPNService())
        assertTrue(view<View>(R.id.btn_server_select).isEnabled)

        // waiting, authorizing or without network, a tap stops the VPN as well
        for (state in listOf("WAIT", "AUTH", "NONETWORK")) {
            connect()
            VpnStatus.updateStateString(state, "")
            tapVpn()
            waitUntil { status.text.toString() == "Disconnected" }
            assertNull(OpenVPNThread.getOpenVPNService())
        }
    }

    @Test
    fun countersShowTotalsAndHalfDiffSpeeds() {
        connect()
        // Totals: 5096 / 1024 ≈ 4.98 shows as "5.0 KiB", and 10192 / 1024 ≈ 9.95 shows as "10.0
        // KiB". Speeds come from the difference between the two updates. For bytes in, 4096 / 2 =
        // 2048 bytes, which is 16384 bits, shown as "16.4 kbit/s". For bytes out, 8192 / 2 × 8 =
        // 32768 bits, shown as "32.8 kbit/s".
        VpnStatus.updateByteCount(1000, 2000)
        VpnStatus.updateByteCount(5096, 10192)
        val bytesIn = view<TextView>(R.id.tv_bytes_in)
        waitUntil { bytesIn.text.toString() == "5.0 KiB" }
        assertEquals("10.0 KiB", view<TextView>(R.id.tv_bytes_out).text.toString())
        assertEquals(View.VISIBLE, bytesIn.visibility)

        val data = ViewModelProvider(activity)[HomeViewModel::class.java].vpnData.value!!
        assertEquals("16.4 kbit/s", data.speedIn) // half of 4096 bytes, as bits
        assertEquals("32.8 kbit/s", data.speedOut)
    }

    @Test
    @Config(instrumentedPackages = ["com.veltetro.vpnapp"]) // the app's System.currentTimeMillis is the test's clock
    fun ratingCardOnExiting() {
        val card = view<View>(R.id.rating_card_view)
        fun exitingWhenTheDraw(shows: Boolean) {
            val now = SystemClock.uptimeMillis() // what the instrumented System.currentTimeMillis answers
            // Finds the smallest wait for which a Random seeded with the advanced clock draws 8 or
            // 9 exactly when shows is true. The clock is moved by that wait before EXITING is
            // reported. The assertions hold when the app draws from a Random seeded that same way.
            val wait = (0L..10_000L).first { (Random(now + it).nextInt(0, 10) > 7) == shows }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait))
            VpnStatus.updateStateString("EXITING", "")
            idle()
        }
        exitingWhenTheDraw(shows = false)
        assertEquals(View.GONE, card.visibility)
        exitingWhenTheDraw(shows = true)
        assertEquals(View.VISIBLE, card.visibility)
        // Closing hides the card without starting any activity.
        view<View>(R.id.btn_rating_close).performClick()
        assertEquals(View.GONE, card.visibility)

        exitingWhenTheDraw(shows = true)
        // A rating of 4 hides the card, opens the store page and clears the rating flag. After
        // that, even a winning draw shows no card.
        view<RatingBar>(R.id.rating_bar).rating = 4f
        assertEquals(View.GONE, card.visibility)
        assertEquals("http://play.google.com/store/apps/details?id=com.veltetro.vpnapp", shadowOf(activity).nextStartedActivity.dataString)
        val viewModel = ViewModelProvider(activity)[HomeViewModel::class.java]
        waitUntil { viewModel.rating.value == false }
        exitingWhenTheDraw(shows = true)
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun noNetworkCardRetriesTheTap() {
        val card = view<View>(R.id.no_network_card_view)
        // The card is forced visible by hand. Its try-again button hides it and repeats the VPN
        // tap, and the connection completes without the test answering a consent.
        card.visibility = View.VISIBLE
        view<View>(R.id.btn_no_network_try_again).performClick()
        assertEquals(View.GONE, card.visibility)
        waitUntil { status.text.toString() == "Connected" }

        card.visibility = View.VISIBLE
        // Both a CONNECTED state and a stopped connection hide the card.
        VpnStatus.updateStateString("CONNECTED", "")
        idle()
        assertEquals(View.GONE, card.visibility)
        card.visibility = View.VISIBLE
        OpenVPNThread.stop()
        waitUntil { status.text.toString() == "Disconnected" }
        assertEquals(View.GONE, card.visibility)
    }
}
