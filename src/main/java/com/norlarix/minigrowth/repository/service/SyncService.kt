/*
 * A started service that does one background pass, then stops itself. The pass sends to the server
 * the babies already marked synced that still have faces not synced. onStartCommand queries the
 * repository on the io scheduler and keeps only babies with unsynced faces. It hands the whole
 * list to addBaby in one call and posts SyncBabyEvent when the result reports success.
 */
package com.norlarix.minigrowth.repository.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.RepositoryManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Sends the synced babies whose faces the server doesn't have yet, marks them synced on
 * success and posts SyncBabyEvent.
 */
class SyncService : Service() {

    private var disposable: Disposable? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start disposes of the previous run, so only the work from the latest start goes on.
        disposable?.dispose()
        val repository = BabyRepository.getInstance()
        disposable = Observable.fromCallable {
            repository.queryHasSync().filter {
                // Runs one DAO query per synced baby, on the io thread.
                repository.faceDao.queryNotSyncByBabyIds(listOf(it.id)).isNotEmpty()
            }
        }
            .subscribeOn(Schedulers.io())
            .filter { it.isNotEmpty() }
            .flatMap { repository.addBaby(it) }
            .subscribe({
                if (it.isSuccess) RxBus.getDefault().post(SyncBabyEvent())
                // stopSelf with this startId stops the service only if no later start has arrived
                // since.
                stopSelf(startId)
            }, { stopSelf(startId) })
        // If the process is killed, the service is not restarted; a later startSync runs it again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends delivery when stopSync destroys the service in the middle of a run.
        disposable?.dispose()
    }

    companion object {
        fun startSync() {
            RepositoryManager.context.startService(Intent(RepositoryManager.context, SyncService::class.java))
        }

        fun stopSync() {
            RepositoryManager.context.stopService(Intent(RepositoryManager.context, SyncService::class.java))
        }
    }

    object LAUNCHER {
        fun start() = startSync()
    }
}
