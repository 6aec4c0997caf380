/*
 * Keeps process-wide state for uploading face photos and gives the screens their controls over it.
 * UploadState holds the lazily built upload client, the storage target fields, the ready, started
 * and paused flags, and one UploadQueue created on first use. PhotoService reads and flips those
 * flags, pauses or resumes the client, and posts UploadChangedEvent through
 * UploadManager.EventSender after each change. UploadQueue maps each photo's object key to the
 * FacePhoto it was queued for. That map lets callers go from a client file back to its photo, and
 * from a photo to its status in the client's file list.
 */
package com.norlarix.minigrowth.repository.service

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.norlarix.minigrowth.photo.model.PhotoUploadItem
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.data.FacePhoto

/**
 * The photo upload as the screens see it: pause and resume, what is still to be uploaded, and
 * the upload state UploadManager drives.
 */
object PhotoService {

    /** Posted on RxBus whenever the upload list or an upload's state changes. */
    class UploadChangedEvent

    object UploadState {
        /**
         * Built once on first access and shared for the life of the process.
         */
        val client: VODUploadClientImpl by lazy { UploadManager.VodClientFactory.create() }
        @Volatile var bucketName: String? = null
        @Volatile var endpoint: String? = null
        @Volatile var bucketAddr: String? = null
        /** Credentials are set on the client. */
        @Volatile var ready = false
        /** UploadService wants uploading. */
        @Volatile var started = false
        @Volatile var paused = false
        private var queue: UploadQueue? = null

        /**
         * Synchronized so that two threads asking at the same time get the same queue; after
         * reset, the next call builds a fresh one.
         */
        @Synchronized
        fun queueOf(): UploadQueue = queue ?: UploadManager.UploadQueueFactory.create().also { queue = it }

        @Synchronized
        fun reset() {
            // Drops only the reference; files already handed to the client stay there, since
            // clearing them is what cancelAll does.
            queue = null
        }
    }

    fun isPaused() = UploadState.paused

    fun setPaused(paused: Boolean) {
        UploadState.paused = paused
        // The flag is set before the client call, so isUploading already reads false while the
        // pause is in progress.
        if (paused) UploadState.client.pause() else UploadState.client.resume()
        UploadManager.EventSender.sendEvent()
    }

    /**
     * All three flags must hold; for example, started and ready but paused gives false.
     */
    fun isUploading() = UploadState.started && UploadState.ready && !UploadState.paused

    /** The baby's photos not uploaded yet, each with its UploadFileInfo status. */
    fun getUploadList(babyId: String): List<PhotoUploadItem> {
        // A photo that was never queued shows STATUS_READY, through statusOf.
        return UploadManager.AppDatabaseFactory.create().photoDao.getFacePhotosWithoutCloudUrl(babyId)
            .map { PhotoUploadItem(it, UploadState.queueOf().statusOf(it)) }
    }

    /** Takes the photos out of the upload. */
    fun removePhotos(photoIds: List<String>) {
        UploadState.queueOf().remove(photoIds)
        UploadManager.EventSender.sendEvent()
    }
}

/** The photos handed to the upload client, by object key. */
class UploadQueue(private val client: VODUploadClientImpl) {
    private val photos = HashMap<String, FacePhoto>()

    /** Adds the photos not queued yet, and again those whose upload failed. */
    @Synchronized
    fun add(list: List<FacePhoto>) {
        for (photo in list) {
            val key = keyOf(photo)
            // A failed file is added again while its old entry stays in the client's list, so
            // lastOrNull picks the newest entry for the key.
            val file = client.listFiles().lastOrNull { it.`object` == key }
            // A file with any status other than failure is skipped, so calling add twice with the
            // same photos queues nothing new.
            if (file == null || file.status == UploadFileInfo.STATUS_FAILURE) {
                client.addFile(photo.localPath, PhotoService.UploadState.endpoint,
                    PhotoService.UploadState.bucketName, key)
                // Overwritten when a file is added again, so photoOf keeps resolving the key.
                photos[key] = photo
            }
        }
    }

    @Synchronized
    fun photoOf(file: UploadFileInfo): FacePhoto? = photos[file.`object`]

    @Synchronized
    fun statusOf(photo: FacePhoto): Int =
        client.listFiles().lastOrNull { it.`object` == keyOf(photo) }?.status ?: UploadFileInfo.STATUS_READY

    @Synchronized
    fun remove(photoIds: List<String>) {
        // forEachIndexed gives the position in the client's own list, which is what cancelFile
        // takes. Files whose key is missing from photos give a null id and are left alone.
        client.listFiles().forEachIndexed { index, file ->
            if (photoIds.contains(photos[file.`object`]?.id)) client.cancelFile(index)
        }
    }

    @Synchronized
    fun cancelAll() {
        client.clearFiles()
        photos.clear()
    }

    /**
     * Depends on the current user's id, so the same photo queued under another user gets another
     * key.
     */
    private fun keyOf(photo: FacePhoto) =
        "user_${AccountManager.getInstance().userInfo.userId}/photo/${photo.babyId}/${photo.id}"
}
