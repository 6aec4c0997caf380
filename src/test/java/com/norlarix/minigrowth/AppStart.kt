/*
 * Runs the app's start path once and saves what its final screen shows. The stub server's URL goes
 * into the base URL preference first, so every request the screens make reaches it. The loop
 * follows the launch intent from screen to screen until one stays open, then the code draws that
 * screen's window to a PNG and writes its texts beside it.
 */
package com.norlarix.minigrowth

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.norlarix.minigrowth.repository.prefs.PreferencesFactory
import com.norlarix.stub.server.AppServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the app's start as a user makes it (tools/start.sh), with Robolectric as the device.
 * Starts the server replacement on loopback, points the base URL setting at it, launches the
 * manifest's launcher activity, follows the screens it hands on to, and writes what the last one
 * shows: target/start-screen.png and its texts (target/start-screen.txt, and printed).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    /**
     * NATIVE graphics makes the draw below produce real pixels, and the qualifiers fix a 360×640dp
     * screen at xhdpi's factor of 2, so the image is drawn at about 720×1280 pixels.
     */
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the launcher activity is built, so its first requests already use the stub
        // server.
        PreferencesFactory.getAppPreferences().baseUrl = AppServer.get().baseUrl()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // A screen that finishes during setup has handed on, and the intent it started is
            // built next; one that stays open ends the loop.
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        // Runs work the last screen posted, so it is shown in its settled state.
        shadowOf(Looper.getMainLooper()).idle()

        val window = activity!!.window.decorView
        // The bitmap takes the decor view's laid-out size, so it holds the whole window.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The first line names the activity class, followed by every visible text in view order.
        val texts = "${activity.javaClass.name}\n" + MainScreenTesting.texts(activity).joinToString("\n") + "\n"
        File("target/start-screen.txt").writeText(texts)
        println(texts)
    }
}
