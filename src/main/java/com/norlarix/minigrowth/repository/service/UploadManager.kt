package com.norlarix.minigrowth.repository.service

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.norlarix.base.AppContext
import com.norlarix.base.rx.RxBus
import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class UploadManager {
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
            // The client is marked ready only after init returns; if init throws, the ready flag
            // is left unchanged.
            UploadState.client.init(accessKeyId, accessKeySecret, securityToken,
                    expiration, uploadCallback(UploadState))
            markReady(UploadState, true)
        }
    }

    object EventSender {
        fun sendEvent() {
            RxBus.getDefault().post(UploadChangedEvent())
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
            if (clear) {
                UploadState.queueOf().cancelAll()
                UploadState.reset()
            }
            // Runs after the bucket fields are stored, so credential setup sees the new bucket.
            callback(it.accessKeyId, it.accessKeySecret, it.securityToken, it.expiration)
        }
    }

    object ProofSuccessFilter : Predicate<BaseResp<UploadProof>> {
        override fun test(it: BaseResp<UploadProof>): Boolean {
            // A null body fails the filter, so the extractor downstream only sees non-null data.
            // The status is matched as the exact string "200".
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
            return UploadQueue(UploadState.client)
        }
    }
}
