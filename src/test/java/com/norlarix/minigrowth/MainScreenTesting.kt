/*
 * Helpers that bring a Robolectric run to the state a user reaches: permissions granted, babies
 * and photos written straight into the local tables, and MainActivity started. Every MainActivity
 * started through open is kept in launched, so relaunch can hand an intent to the running one,
 * cover can stop one, and close can destroy them all after a test. The idle and texts helpers let
 * a test wait for background work and read what the window shows.
 */
package com.norlarix.minigrowth

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.util.PermissionManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The main screen as a user reaches it: permissions granted, signed up, babies and photos stored. */
object MainScreenTesting {

    fun grantPermissions() {
        // Grants every permission the app asks for through PermissionManager, so the permission
        // gate lets the user through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionManager.PERMISSIONS)
    }

    /** A baby born at the given time; returns it as stored. */
    fun storeBaby(name: String, birthday: Long): Baby {
        // The ID is built from name and birthday, so storing the same name and birthday twice
        // gives the same ID. Written straight into the local table, not through the cloud.
        val baby = Baby("baby-$name-$birthday", name = name, birthday = birthday.toString(), gender = "F", hasSync = true)
        BabyRepository.getInstance().babyDao.insert(baby)
        return baby
    }

    fun storePhoto(baby: Baby, id: String, takenAt: Long, localPath: String? = null, cloudUrl: String? = null): FacePhoto {
        // The hash is built from the ID and the size is always 400×300, so tests only choose the
        // ID, time and paths.
        val photo = FacePhoto(id, baby.id, localPath = localPath, cloudUrl = cloudUrl, photoHash = "hash-$id",
                orderDate = takenAt, width = 400, height = 300)
        PhotoRepository.getInstance().photoDao.insertFacePhoto(photo)
        return photo
    }

    /**
     * clear() zeroes every field first, so only the given day at 12:00 in the default time zone is
     * left. Calendar counts months from 0, so month 1 is set as 0.
     */
    fun millis(year: Int, month: Int, day: Int): Long =
            Calendar.getInstance().apply { clear(); set(year, month - 1, day, 12, 0) }.timeInMillis

    /**
     * Controllers of every MainActivity opened, oldest first; relaunch looks for the newest one
     * still open, and close destroys them all.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /** Starts MainActivity (with the given intent), to be closed after the test. */
    fun open(intent: Intent? = null): MainActivity {
        // setup() takes the activity through create, start and resume before it is returned.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        launched.add(controller)
        return controller.get()
    }

    /** Starts MainActivity and waits until the photo tab shows the baby's page. */
    fun launch(): MainActivity {
        val activity = open()
        // Polls until the window shows some text and the R.id.layout_empty view exists, then runs
        // what is still queued.
        CloudTesting.waitFor { texts(activity).isNotEmpty() && activity.findViewById<View>(R.id.layout_empty) != null }
        idle()
        return activity
    }

    /**
     * Starts MainActivity as the device does for the manifest's launch mode: a single-task one
     * hands the intent to the running screen, unless it is finishing; otherwise another opens.
     */
    fun relaunch(intent: Intent): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Reads the launch mode from the manifest, so the helper follows whatever mode
        // MainActivity declares.
        val mode = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0).launchMode
        val running = launched.lastOrNull { !it.get().isFinishing }
        // With no screen still open, or a mode other than single-task, a new screen is opened with
        // the intent.
        if (running == null || mode != ActivityInfo.LAUNCH_SINGLE_TASK) return open(intent)
        // The running screen receives the intent through its new-intent callback and stays the
        // same instance.
        running.newIntent(intent)
        return running.get()
    }

    /** Stops the screen as the device does when another one covers it. */
    fun cover(activity: Activity) {
        // single() throws unless exactly one screen opened here is this activity.
        launched.single { it.get() === activity }.pause().stop()
    }

    /** Closes the screens launched, so that their pages stop listening on the bus. */
    fun close() {
        // Each screen goes through pause, stop and destroy in the device's order.
        launched.forEach { it.pause().stop().destroy() }
        launched.clear()
    }

    fun idle() {
        // Each round gives background threads 50 ms to post their results, then runs what reached
        // the main looper; three rounds also run work posted by an earlier round.
        repeat(3) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The activity the given one started last, or null. */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Every text shown on the activity's window, in view order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> {
        // A view that is not visible hides its whole subtree, so nothing under it is read.
        if (view.visibility != View.VISIBLE) return emptyList()
        val list = mutableListOf<String>()
        // A view's own text comes before its children's, so the order runs depth-first in view
        // order.
        if (view is TextView && view.text.isNotEmpty()) list.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { list.addAll(texts(view.getChildAt(it))) }
        return list
    }
}
