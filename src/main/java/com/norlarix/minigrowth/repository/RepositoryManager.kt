/*
 * Wraps the Application in a singleton that starts engine activation and baby-photo detection
 * through broadcasts, then hands each broadcast result to a callback tied to a caller's lifecycle.
 * init must run first, because every other call reads the lateinit context. Each request builds
 * its own receiver, registers it on the owner's ON_CREATE event and unregisters it on ON_DESTROY.
 * The activation result is also saved to private preferences, which isActive reads back.
 */
package com.norlarix.minigrowth.repository

import android.app.Application
import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import com.norlarix.minigrowth.repository.scan.DetectBabyTask
import com.norlarix.minigrowth.repository.service.ActiveEngineReceiver
import com.norlarix.minigrowth.repository.service.ScanService

/**
 * 婴儿照片识别库，需初始化
 */
object RepositoryManager {

    private const val SP_NAME = "repo_config"
    private const val KEY_ENGINE_ACTIVE = "face_engine_active"
    /**
     * Set only by init; any other member used before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Application

	fun init(application: Application) {
        context = application
    }

    /**
     * 订阅引擎是否激活的情况
     */
    fun active(
        owner: LifecycleOwner,
        callback: (success: Boolean) -> Unit
    ) {
        // A destroyed owner returns at once, so no activation request goes out and the callback
        // never runs.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The flag is read under the action name as its key; a null intent or a missing
                // extra counts as inactive.
                val isActive = intent?.getBooleanExtra(ActiveEngineReceiver.ACTION_ACTIVE_ENGINE_RESULT, false) ?: false
                setActive(isActive)
                callback.invoke(isActive)
            }
        }
        owner.lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                context.registerReceiver(
                    receiver,
                    IntentFilter(ActiveEngineReceiver.ACTION_ACTIVE_ENGINE_RESULT)
                )
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                context.unregisterReceiver(receiver)
            }
        })
        // The request is sent only after the observer is added, so an owner already past creation
        // has its receiver registered before the reply can arrive.
        context.sendBroadcast(Intent(context, ActiveEngineReceiver::class.java))
    }

    /**
     * 检测指定路径的照片，结果通过回调返回
     */
    fun detectBaby(
        owner: LifecycleOwner,
        path: String,
        callback: (result: Int, babyId: String?) -> Unit
    ) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
		val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every call's receiver hears every result, so each keeps to its own photo's.
                if (intent?.getStringExtra(DetectBabyTask.EXTRA_DETECT_BABY_PATH) != path) return
                // A null intent or a missing result extra falls back to RESULT_FAIL, and the id
                // may be null.
                val result = intent?.getIntExtra(DetectBabyTask.EXTRA_DETECT_BABY_RESULT, DetectBabyTask.RESULT_FAIL) ?: DetectBabyTask.RESULT_FAIL
                val id = intent?.getStringExtra(DetectBabyTask.EXTRA_DETECT_BABY_ID)
                callback.invoke(result, id)
            }
        }
        owner.lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                context.registerReceiver(
                    receiver,
                    IntentFilter(DetectBabyTask.ACTION_DETECT_BABY_RESULT)
                )
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                context.unregisterReceiver(receiver)
            }
        })
        // Each call keeps its own receiver until the owner is destroyed, so two calls for one path
        // both fire on every matching result.
        ScanService.LAUNCHER.scanBabyPhoto(context, path)
    }

    private fun setActive(active: Boolean) {
        sharedPreferences()
            .edit()
            .putBoolean(KEY_ENGINE_ACTIVE, active)
            .apply()
    }

    /**
     * Returns false until an activation result has been received and stored.
     */
    fun isActive(): Boolean {
        return sharedPreferences()
            .getBoolean(KEY_ENGINE_ACTIVE, false)
    }

    private fun sharedPreferences(): SharedPreferences {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }
}
