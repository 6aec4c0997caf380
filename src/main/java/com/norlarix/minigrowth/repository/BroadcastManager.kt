/*
 * Defines the action names and the baby-id extra key for the app's data-change broadcasts, and
 * attaches receivers to them through RepositoryManager.context. PhotoRepository sends these
 * actions with the baby id under EXTRA_BABY_ID. A receiver passed to register is later passed to
 * unregister.
 */
package com.norlarix.minigrowth.repository

import android.content.BroadcastReceiver
import android.content.IntentFilter

object BroadcastManager {

    const val ACTION_SCAN_PROGRESS = "com.norlarix.minigrowth.repository.ACTION_SCAN_PROGRESS"

    const val ACTION_BABY_ADD = "com.norlarix.minigrowth.repository.ACTION_BABY_ADD"
    const val ACTION_BABY_DELETE = "com.norlarix.minigrowth.repository.ACTION_BABY_DELETE"
    const val ACTION_BABY_UPDATE = "com.norlarix.minigrowth.repository.ACTION_BABY_UPDATE"

    const val ACTION_PHOTO_ADD = "com.norlarix.minigrowth.repository.ACTION_PHOTO_ADD"
    const val ACTION_PHOTO_DELETE = "com.norlarix.minigrowth.repository.ACTION_PHOTO_DELETE"
    const val ACTION_PHOTO_UPDATE = "com.norlarix.minigrowth.repository.ACTION_PHOTO_UPDATE"

    const val EXTRA_BABY_ID = "baby_id"

    /**
     * Every given action goes into one IntentFilter, so a single receiver hears all of them and
     * tells them apart by the intent's action.
     */
    fun register(receiver: BroadcastReceiver, vararg actions: String) {
            val context = RepositoryManager.context
            val intentFilter = IntentFilter()
            for (action in actions) {
                intentFilter.addAction(action)
            }
            context.registerReceiver(receiver, intentFilter)
    }

    /**
     * Android throws IllegalArgumentException if this receiver is not currently registered on that
     * context.
     */
    fun unregister(receiver: BroadcastReceiver) {
            RepositoryManager.context.unregisterReceiver(receiver)
    }

}
