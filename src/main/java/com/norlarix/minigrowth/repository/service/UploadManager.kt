/*
 * Runs background photo uploading through a VOD upload client. prepare() asks for upload
 * credentials and keeps only successful replies. ProofCallbackHandler then records the bucket and
 * initializes the client, and markReady lets launch() queue database photos lacking cloud URLs and
 * start the client. start() and stop() toggle the started flag on the shared UploadState
 * singleton; uploading begins only once both started and ready are set. Client callbacks write
 * cloud URLs back to the database and refetch credentials on token expiry, and state changes are
 * broadcast through EventSender.
 */
package com.norlarix.minigrowth.repository.service

import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.norlarix.base.AppContext
import com.norlarix.base.rx.RxBus
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.service.PhotoService.UploadChangedEvent
import com.norlarix.minigrowth.repository.service.PhotoService.UploadState
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class UploadManager {
    companion object {
        /** Fetches an upload token unless the client holds one; uploading begins once it is set. */
        fun prepare() {
            if (UploadState.ready) return
            // A reply passes only when data is non-null with statusCode "200", so the !! in map
            // cannot fail; failed requests only print their stack trace.
            UserRepository.getInstance().applyToken()
                .filter(ProofSuccessFilter)
                .map { ProofExtractor.apply(it)!! }
                .subscribe(ProofCallbackHandler { accessKeyId, accessKeySecret, securityToken, expiration ->
                    UploadCredentialsInitializer.initCredentials(accessKeyId, accessKeySecret, securityToken, expiration)
                }, Consumer { it.printStackTrace() })
        }

        fun start() {
            UploadState.started = true
            // launch runs on whichever of start() and markReady(true) comes second, so the two may
            // be called in either order.
            if (UploadState.ready) launch()
        }

        fun stop() {
            UploadState.started = false
            // ready stays set, so a later start() launches again without fetching new credentials.
            UploadState.client.stop()
            EventSender.sendEvent()
        }

        /** Queues the photos that have no cloud URL yet, of every baby (those the scan found too), and sends them. */
        private fun launch() {
            val database = AppDatabaseFactory.create()
            val photos = database.babyDao.queryAll().flatMap {
                database.photoDao.getFacePhotosWithoutCloudUrl(it.id)
            }
            UploadState.queueOf().add(photos)
            // While paused, photos are still queued but the client is not started.
            if (!UploadState.paused) UploadState.client.start()
            EventSender.sendEvent()
        }

        fun markReady(state: UploadState, ready: Boolean) {
            state.ready = ready
            // Also relaunches after a token refresh if uploading was started.
            if (ready && state.started) launch()
        }

        /** Stores each uploaded photo's URL; an expired token is replaced and the upload goes on. */
        fun uploadCallback(state: UploadState) = object : VODUploadCallback() {
            override fun onUploadStarted(info: UploadFileInfo) {
                EventSender.sendEvent()
            }

            override fun onUploadSucceed(info: UploadFileInfo) {
                // Results for files the queue does not map to a photo are dropped without sending
                // an event.
                val photo = state.queueOf().photoOf(info) ?: return
                AppDatabaseFactory.create().photoDao.updateFacePhotoCloudUrl(photo.id, info.url, info.`object`)
                EventSender.sendEvent()
            }

            override fun onUploadFailed(info: UploadFileInfo, code: String, message: String?) {
                EventSender.sendEvent()
            }

            override fun onUploadTokenExpired() {
                // ready must be cleared first, or prepare() would return at once and no new token
                // would be fetched.
                state.ready = false
                prepare()
            }
        }
    }

    object VodClientFactory {
        fun create(): VODUploadClientImpl {
            return VODUploadClientImpl(AppContext.getContext())
        }
    }

    object AppDatabaseFactory {
        fun create(): AppDatabase {
            return AppDatabase.getInstance(AppContext.getContext())
        }
    }

    object UploadCredentialsInitializer {
        fun initCredentials(accessKeyId: String,
                            accessKeySecret: String,
                            securityToken: String,
                            expiration: String) {
            // The client is initialized again for each new proof, with a callback bound to the
            // shared UploadState.
            UploadState.client.init(accessKeyId, accessKeySecret, securityToken,
                    expiration, uploadCallback(UploadState))
            markReady(UploadState, true)
        }
    }

    object EventSender {
        // Posted on the main thread: the upload list redraws on it, while uploads call back on
        // the client's worker thread.
        fun sendEvent() {
            RxSchedulers.mainThread().scheduleDirect { RxBus.getDefault().post(UploadChangedEvent()) }
        }
    }

    /**
     * 获取凭证完成
     */
    class ProofCallbackHandler(val callback: (accessKeyId: String,
                                              accessKeySecret: String,
                                              securityToken: String,
                                              expiration: String) -> Unit) :
            Consumer<UploadProof> {
        override fun accept(it: UploadProof) {
            // A different bucket invalidates the queued uploads
            var clear = UploadState.bucketName != it.bucketName
            UploadState.bucketName = it.bucketName
            UploadState.endpoint = it.endpoint
            UploadState.bucketAddr = it.bucketAddr
            // Clearing happens before callback, so the client is initialized and launched only
            // after the old queue is cancelled.
            if (clear) {
                UploadState.queueOf().cancelAll()
                UploadState.reset()
            }
            callback(it.accessKeyId, it.accessKeySecret, it.securityToken, it.expiration)
        }
    }

    object ProofSuccessFilter : Predicate<BaseResp<UploadProof>> {
        override fun test(it: BaseResp<UploadProof>): Boolean {
            return it.data?.statusCode == "200"
        }
    }

    object ProofExtractor : Function<BaseResp<UploadProof>, UploadProof?> {
        override fun apply(it: BaseResp<UploadProof>): UploadProof? {
            return it.data
        }
    }

    object UploadQueueFactory {
        fun create(): UploadQueue {
            // Queues made here drive the shared client held by UploadState.
            return UploadQueue(UploadState.client)
        }
    }
}
