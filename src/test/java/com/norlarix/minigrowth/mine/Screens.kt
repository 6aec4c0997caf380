/*
 * Opens activities under Robolectric the way the app does, one after another. startedFrom takes
 * the intent the previous screen, or ARouter through the application, has started. open checks
 * that the intent targets the expected class and builds the activity from it. Every controller is
 * kept, so that backTo can resume a screen and close can destroy them all.
 * routeFromThisApplication belongs at the start of each test, before any ARouter navigation.
 */
package com.norlarix.minigrowth.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Screens started as the app starts them, each from the intent the screen before it sent. */
object Screens {
    /**
     * Keyed by activity instance. The map is emptied per test by routeFromThisApplication and by
     * close.
     */
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()

    /**
     * ARouter's init runs once per process: later tests' App.onCreate leave it starting screens from
     * the first test's application. Pointed at this test's application instead.
     */
    fun routeFromThisApplication() {
        // Reaches the static mContext field of ARouter's internal _ARouter class by reflection;
        // the null receiver is used because the field is static.
        val context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        context.isAccessible = true
        context.set(null, RuntimeEnvironment.getApplication())
        controllers.clear()
    }

    /** The next activity started by this one, or by ARouter without a context when from is null. */
    fun startedFrom(from: Activity?): Intent {
        val starter = if (from == null) shadowOf(RuntimeEnvironment.getApplication()) else shadowOf(from)
        // ARouter runs its interceptors off the main thread, then starts the screen on it
        CloudTesting.waitFor { starter.peekNextStartedActivity() != null }
        // nextStartedActivity also removes the intent, so the same intent is never returned twice.
        return starter.nextStartedActivity
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        // Fails at once if the started screen is not the one the test expects.
        assertEquals(type.name, intent.component!!.className)
        // setup() runs create, start, resume and visible before the activity is handed back.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        idle()
        return controller.get()
    }

    /** Closes the screens opened, so that they stop listening on the bus. */
    fun close() {
        controllers.values.forEach { it.pause().stop().destroy() }
        controllers.clear()
    }

    /** The user comes back to this screen from the ones it opened. */
    fun backTo(activity: Activity) {
        // A pause followed by a resume runs onResume again, as a real return to the screen does.
        controllers[activity]!!.pause().resume()
        idle()
    }

    fun idle() {
        // Runs every task queued on the main looper, such as posted toasts and view updates.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
