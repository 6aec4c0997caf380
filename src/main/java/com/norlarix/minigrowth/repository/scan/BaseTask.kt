/*
 * Runs doTask on the calling thread only when the task is neither running nor destroyed; after
 * destroy, every later start returns without running.
 */
package com.norlarix.minigrowth.repository.scan

import io.reactivex.disposables.Disposable

abstract class BaseTask {

    protected var running = false

    private var disposable: Disposable? = null
    private var destroyed = false

    fun start() {
        synchronized(this) {
            if (running || destroyed) return
            running  = true
        }
        // doTask runs outside the lock, so stop or destroy can run while it works.
        doTask()
    }

    @Synchronized
    fun stop() {
        running = false
        disposable?.dispose()
    }

    @Synchronized
    fun destroy() {
        destroyed = true
        stop()
    }


    protected abstract fun doTask()
}
