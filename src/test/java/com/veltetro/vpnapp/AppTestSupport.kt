package com.veltetro.vpnapp

import android.os.Looper
import android.provider.Settings
import androidx.navigation.fragment.NavHostFragment
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.veltetro.vpnapp.di.RepositoryModule
import com.veltetro.vpnapp.di.dataStore
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException
import java.net.Socket
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

const val DEVICE_ID = "robolectric-device-1"

/**
 * Starts the manifest's launcher activity as the system would, on a device with an ANDROID_ID, with
 * the user's data of a fresh install (and [savedServerId] saved, if given).
 */
fun launchApp(savedServerId: Int? = null): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    runBlocking {
        app.dataStore.edit { it.clear() }
        savedServerId?.let { RepositoryModule.provideUserDataRepository(app).setLastSelectedServerId(it) }
    }
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(intent.component!!.className) as Class<MainActivity>
    return Robolectric.buildActivity(launcher, intent).setup().get()
}

/** Runs the main looper, its clock moving with real time, until [condition] holds. */
fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

val MainActivity.navController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

val MainActivity.destination get() = navController.currentDestination?.id

/**
 * The backend replacement in stubs/backend, run as its own process (one started inside a Robolectric
 * test has its connections reset). Its pid is a system property, so every sandbox sees the same one.
 */
object BackendProcess {
    fun start() {
        if (running()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/backend/Backend.java", "target/backend")
            .redirectErrorStream(true).redirectOutput(File("target/backend.log")).start()
        System.setProperty("backend.pid", process.pid().toString())
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val end = System.currentTimeMillis() + 60_000
        while (!running()) {
            check(process.isAlive && System.currentTimeMillis() < end) { "backend did not start" }
            Thread.sleep(100)
        }
    }

    fun stop() {
        System.getProperty("backend.pid")?.let { pid ->
            ProcessHandle.of(pid.toLong()).ifPresent { it.destroy(); it.onExit().get() }
        }
        System.clearProperty("backend.pid")
    }

    private fun running() = try {
        Socket("127.0.0.1", 443).close(); true
    } catch (e: IOException) {
        false
    }
}

/** Waits for home with the chosen server on its button, and gives that button. */
fun MainActivity.awaitHome(): MaterialButton {
    waitUntil { destination == R.id.nav_home && findViewById<MaterialButton>(R.id.btn_server_select)?.text?.isNotEmpty() == true }
    return findViewById(R.id.btn_server_select)
}

/** Waits for the view [id] of the screen that is shown, and gives it. */
fun <T : View> MainActivity.await(id: Int): T {
    waitUntil { findViewById<T>(id) != null }
    return findViewById(id)
}

/** The texts of the rows a RecyclerView shows. */
fun RecyclerView.rowTexts(textId: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(textId).text.toString() }
