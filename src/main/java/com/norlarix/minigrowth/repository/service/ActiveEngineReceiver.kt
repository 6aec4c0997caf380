/*
 * Runs face engine activation on request and broadcasts the outcome as a Boolean.
 */
package com.norlarix.minigrowth.repository.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.repository.face.FaceRecognizer

/**
 * Activates the face engine when RepositoryManager.active asks, and answers with
 * ACTION_ACTIVE_ENGINE_RESULT, whose extra of the same name tells whether it is activated.
 */
class ActiveEngineReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Any result other than CODE_SUCCESS reports false; activation runs synchronously inside
        // onReceive, before the reply is sent.
        val success = FaceRecognizer.active(context) == FaceRecognizer.CODE_SUCCESS
        // Sent with sendBroadcast, so any receiver registered for this action gets the result.
        context.sendBroadcast(Intent(ACTION_ACTIVE_ENGINE_RESULT).putExtra(ACTION_ACTIVE_ENGINE_RESULT, success))
    }

    companion object {
        const val ACTION_ACTIVE_ENGINE_RESULT = "com.norlarix.minigrowth.repository.ACTION_ACTIVE_ENGINE_RESULT"
    }
}
