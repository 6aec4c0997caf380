/*
 * A single UploadManager runs at most one avatar upload at a time, each on a fresh upload client.
 * upload releases any earlier client, builds a new one from the proof's credentials, and queues
 * every file from the map to the proof's endpoint and bucket before starting it. Every client
 * callback is re-posted to mainHandler before it reaches UploadCallback. release is also how a
 * caller abandons an upload.
 */
package com.norlarix.minigrowth.repository.utils.upload

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo

/**
 * Uploads single files (avatars) with an upload token; the map goes from local file path to
 * remote object key. Callbacks arrive on the main thread.
 */
class UploadManager private constructor() {

    private var client: VODUploadClientImpl? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Created on the first getInstance call.
        private val manager by lazy { UploadManager() }

        fun getInstance() = manager
    }

    fun upload(context: Context, proof: UploadProof?, files: Map<String, String>, callback: UploadCallback) {
        // Runs before the null check, so even a call with no proof stops and clears the previous
        // upload.
        release()
        if (proof == null) {
            // Here onFailure runs on the caller's thread, not posted, and any proof it returns is
            // ignored.
            callback.onFailure()
            return
        }
        val vodClient = VODUploadClientImpl(context)
        client = vodClient
        vodClient.init(proof.accessKeyId, proof.accessKeySecret, proof.securityToken, proof.expiration,
                object : VODUploadCallback() {
                    override fun onUploadStarted(info: UploadFileInfo) {
                        mainHandler.post { callback.onStart() }
                    }

                    override fun onUploadSucceed(info: UploadFileInfo) {
                        mainHandler.post { callback.onSuccess(info.url) }
                    }

                    override fun onUploadFailed(info: UploadFileInfo, code: String, message: String?) {
                        // The proof that onFailure returns is ignored here; only token expiry uses
                        // it.
                        mainHandler.post { callback.onFailure() }
                    }

                    // A new proof from the callback resumes the upload; without one it is cancelled.
                    override fun onUploadTokenExpired() {
                        mainHandler.post {
                            // onFailure runs on the main thread here, so it must hand back the new
                            // proof synchronously.
                            val newProof = callback.onFailure()
                            if (newProof != null) {
                                // Uses the captured vodClient rather than the client field, so it
                                // acts on this upload's client even after release has cleared the
                                // field.
                                vodClient.resumeWithToken(newProof.accessKeyId, newProof.accessKeySecret,
                                        newProof.securityToken, newProof.expiration)
                            } else {
                                vodClient.stop()
                                callback.onCancel()
                            }
                        }
                    }
                })
        files.forEach { (path, objectKey) ->
            vodClient.addFile(path, proof.endpoint, proof.bucketName, objectKey)
        }
        // The map holds each local path once, so each file is queued once.
        vodClient.start()
    }

    fun release() {
        // The field is null before the first upload and after release; both calls are then
        // skipped.
        client?.stop()
        client?.clearFiles()
        client = null
    }

    interface UploadCallback {
        fun onStart()

        fun onSuccess(url: String)

        /** May hand back a new proof to go on with after the token expired. */
        fun onFailure(): UploadProof?

        fun onCancel()
    }
}
