/*
 * Runs the scan tasks on the IntentService worker thread, one queued intent at a time. The
 * companion functions and LAUNCHER send intents whose EXTRA_ACTION picks the task, and
 * onHandleIntent builds the task and starts it. stopService leads to onDestroy, which stops the
 * task in progress. Both sides take the lock on the service instance, so a task is either started
 * before onDestroy stops it or not started at all.
 */
package com.norlarix.minigrowth.repository.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log
import com.norlarix.minigrowth.repository.RepositoryManager
import com.norlarix.minigrowth.repository.scan.BaseTask
import com.norlarix.minigrowth.repository.scan.DetectBabyTask
import com.norlarix.minigrowth.repository.scan.ScanBabyPhotoTask
import com.norlarix.minigrowth.repository.scan.ScanNewBabyTask

class ScanService : IntentService("scanBaby") {
    /**
     * Only ever set to true, in onDestroy; after that onHandleIntent still builds a task but
     * doesn't start it.
     */
    var destroy = false

    /**
     * Replaced by each handled intent, and null for an unknown action or a null intent; onDestroy
     * calls stop on it.
     */
    private var currentTask:BaseTask? = null

    companion object {
        const val TAG = "ScanService"
        const val EXTRA_ACTION = "task_action"
         /**
          * Though these look like bit flags, onHandleIntent matches them by equality, so a
          * combined value such as 0x03 matches no branch and gives no task.
          */
         const val ACTION_SCAN_START_BABY_PHOTO = 0x01
         const val ACTION_SCAN_START_NEW_BABY = 0x02
         const val ACTION_DETECT_BABY = 0x04
        const val EXTRA_PATH = "path"

        /**
         * Queues the scan of the known babies' photos, then the search for new babies.
         */
        fun startScan(context: Context) {
            LAUNCHER.start()
            scanNewBaby(context)
        }

        fun rescanBabyPhoto() {
            stopScan()
            scanNewBaby()

        }

        fun scanBabyPhoto(context: Context) {
            scanNewBaby()
        }

        /**
         * EXTRA_PATH must be set, because onHandleIntent reads it with !! for this action.
         */
        fun detectBaby(context: Context, path: String) {
            val intent = Intent(context, ScanService::class.java)
            intent.putExtra(EXTRA_ACTION, ACTION_DETECT_BABY)
            intent.putExtra(EXTRA_PATH, path)
            context.startService(intent)
        }

        fun scanNewBaby() {
            scanNewBaby(RepositoryManager.context)
        }

        fun scanNewBaby(context: Context) {
            val intent = Intent(context, ScanService::class.java)
            intent.putExtra(EXTRA_ACTION, ACTION_SCAN_START_NEW_BABY)
            context.startService(intent)
        }

        fun stopScan() {
            stopScan(RepositoryManager.context)
        }

        /**
         * Ends the whole service, so whatever task is running stops, not only a new-baby scan.
         */
        fun stopScanNewBaby(context: Context) {
            stopScan(context)
        }

        fun stopScan(context: Context) {
            context.stopService(Intent(context, ScanService::class.java))
        }
    }

    /**
     * How the app starts the scans: both when it starts (ensureRunning), the known babies' photos
     * after a baby's details change (start), and one photo's baby (scanBabyPhoto).
     */
    object LAUNCHER {
        /**
         * Every call queues both scans again, because the intent queue doesn't merge repeated
         * requests.
         */
        fun ensureRunning() = startScan(RepositoryManager.context)

        fun start() {
            val context = RepositoryManager.context
            context.startService(Intent(context, ScanService::class.java).putExtra(EXTRA_ACTION, ACTION_SCAN_START_BABY_PHOTO))
        }

        fun scanBabyPhoto(context: Context, path: String) = detectBaby(context, path)
    }

    override fun onDestroy() {
        super.onDestroy()
        synchronized(this) {
            currentTask?.stop()
            Log.e("byz","$this: onDestroy")
            destroy = true
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        Log.e("byz","$this: onHandleIntent")
        // The default is ACTION_SCAN_START_BABY_PHOTO, so an intent without the extra runs
        // the photo scan. A null intent gives no task.
        currentTask = when (intent?.getIntExtra(EXTRA_ACTION, ACTION_SCAN_START_BABY_PHOTO)) {
            ACTION_SCAN_START_NEW_BABY -> {
                ScanNewBabyTask(this)
            }
            ACTION_SCAN_START_BABY_PHOTO -> {
                ScanBabyPhotoTask(this)
            }
            ACTION_DETECT_BABY -> {
                val babyPath = intent!!.getStringExtra(EXTRA_PATH)!!
                DetectBabyTask(this, babyPath)
            }
            else -> {
                null
            }
        }
        // The check and the start share onDestroy's lock, so the service can't be destroyed
        // between them.
        synchronized(this) {
            if (destroy.not()) {
                currentTask?.start()
            }
        }

    }

}
