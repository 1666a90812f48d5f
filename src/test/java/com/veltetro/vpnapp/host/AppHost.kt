package com.veltetro.vpnapp.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veltetro.vpnapp.BackendProcess
import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.awaitHome
import com.veltetro.vpnapp.launchApp
import com.veltetro.vpnapp.waitUntil
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app (run-app.sh): starts the backend replacement, launches the
 * manifest's launcher activity in Robolectric, lets it settle on home, then writes the texts that
 * screen shows to target/home.txt and a picture of the window to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun run() {
        BackendProcess.start()
        try {
            val activity = launchApp()
            activity.awaitHome()
            waitUntil { activity.findViewById<ImageView>(R.id.btn_server_select_flag).drawable != null }
            val window = activity.window.decorView
            File("target/home.txt").writeText(texts(window).joinToString("\n", postfix = "\n"))
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            BackendProcess.stop()
        }
    }
}
