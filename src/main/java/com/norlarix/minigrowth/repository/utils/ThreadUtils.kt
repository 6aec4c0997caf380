/*
 * Helpers that run a block on a newly started thread, post it to the main looper, or run it while
 * printing and swallowing any Exception.
 */
package com.norlarix.minigrowth.repository.utils

import android.os.Handler
import android.os.Looper

fun runBackgroundThread(block: () -> Unit): Thread {
    return object : Thread() {
        override fun run() {
            block()
        }
    }.apply { start() }
}

fun runMainThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

fun catchException(block: () -> Unit) {
    try {
        return block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
