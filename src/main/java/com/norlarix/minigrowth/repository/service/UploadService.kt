/*
 * Keeps uploading in step with the network. Requests come in as intents through onStartCommand,
 * which hands them to a background HandlerThread, where onHandleIntent checks the network and
 * calls UploadManager. The listener registered in onCreate stops uploading when the network drops
 * or changes to mobile data the user hasn't allowed. On Wi-Fi or a reconnect it sends a new start
 * intent a second later, so the network check runs again. onDestroy stops uploading, unregisters
 * the listener and quits the thread.
 */
package com.norlarix.minigrowth.repository.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.norlarix.minigrowth.repository.RepositoryManager
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.utils.NetWatchdogUtils

class UploadService : Service() {

    private val netWatchDog by lazy { NetWatchdogUtils(this) }

    /**
     * Bound to the worker thread's looper, so requests run there one at a time in the order they
     * arrive.
     */
    private lateinit var handler: Handler
    private lateinit var mainHandler: Handler

    override fun onBind(intent: Intent?): IBinder? {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
        netWatchDog.setListener(object : NetWatchdogUtils.NetworkListener {
            override fun onWifiConnected() {
                Log.d(TAG, "on4GToWifi")
                startUpload()
            }

            // Uploading stops on mobile data unless the user allows it there.
            override fun onMobileConnected() {
                Log.d(TAG, "onWifiTo4G")
                if (!mobileUploadAllowed()) {
                    stopUpload()
                }

            }

            // The connected flag isn't read: a start is requested either way, and onHandleIntent's
            // network check decides.
            override fun onReconnected(connected: Boolean) {
                Log.d(TAG, "onReNetConnected")
                startUpload()

            }

            override fun onDisconnected() {
                Log.d(TAG, "onNetUnConnected")
                stopUpload()
            }
        })
        netWatchDog.register()
        val thread = HandlerThread(TAG)
        thread.start()
        handler = ServiceHandler(thread.looper)
        mainHandler = Handler()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 每次通过startService()方法启动Service时都会被回调
        if (intent != null) {
            handler.obtainMessage().apply {
                arg1 = startId
                obj = intent
            }.also { msg -> handler.sendMessage(msg) }
        }
        // 服务被系统终止后会被重新创建
        return START_STICKY
    }

    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: android.os.Message) {
            // Only onStartCommand sends to this handler, and only with non-null intents, so the
            // cast holds.
            onHandleIntent(msg.obj as Intent)
        }

    }

    fun onHandleIntent(intent: Intent) {
        // The default is ACTION_START_UPLOAD, so an intent without the extra starts uploading.
        val action = intent.getIntExtra(EXTRA_ACTION, ACTION_START_UPLOAD)
        if (ACTION_START_UPLOAD == action) {
            // Without an allowed network the request is dropped, and the listener asks again on
            // Wi-Fi or a reconnect.
            if (!networkAllowsUpload()) return
            UploadManager.prepare()
            UploadManager.start()
            Log.d(TAG,"start upload")
        } else if (ACTION_STOP_UPLOAD == action) {
            UploadManager.stop()
        }

    }


    /** Wi-Fi uploads; mobile data only when the user allows it; no network doesn't. */
    private fun networkAllowsUpload() = netWatchDog.isWifiConnected() ||
            netWatchDog.isMobileConnected() && mobileUploadAllowed()

    /** The user's autoUpload "T" allows uploads over mobile data; missing user info counts as off. */
    private fun mobileUploadAllowed() = AccountManager.getInstance().getUserInfo()?.autoUpload == "T"

    override fun onDestroy() {
        super.onDestroy()
        stopUpload()
        netWatchDog.unregister()
        handler.looper.quitSafely()
    }

    /**
     * Doesn't call UploadManager itself: after 1000 ms it sends a start intent, which goes through
     * the worker thread and the network check. Handler() uses the calling thread's Looper.
     */
    private fun startUpload() {
        Handler().postDelayed({
            start()
        }, 1000)
    }

    private fun stopUpload() {
        UploadManager.stop()
        Log.d(TAG,"stop upload")
    }


    companion object {
        const val TAG: String = "UploadService"
        const val EXTRA_ACTION = "action"

        const val ACTION_START_UPLOAD = 0x01
        const val ACTION_STOP_UPLOAD = 0x02

        /**
         * Starting the service creates it first if needed, so onCreate registers the listener
         * before this intent is handled.
         */
        fun start() {
            val intent = Intent(RepositoryManager.context, UploadService::class.java)
            intent.putExtra(EXTRA_ACTION, ACTION_START_UPLOAD)
            RepositoryManager.context.startService(intent)
        }


        fun stop() {
            RepositoryManager.context.stopService(Intent(RepositoryManager.context, UploadService::class.java))
        }

        /** Stops the running upload, then starts again from the photos as they are now. */
        fun restartUpload() {
            val intent = Intent(RepositoryManager.context, UploadService::class.java)
            // Stop and start pass through the same worker thread in order, so UploadManager.stop
            // runs before prepare and start. The start still needs an allowed network.
            intent.putExtra(EXTRA_ACTION, ACTION_STOP_UPLOAD)
            RepositoryManager.context.startService(intent)
            start()
        }
    }

    /** Starts the service (start) or hands it newly found photos (launch): both start uploading. */
    object LAUNCHER {
        fun start() = UploadService.start()

        fun launch() = UploadService.start()

    }

}
