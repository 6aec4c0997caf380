/*
 * Reads and changes FacePhoto rows through PhotoDao. After each add, delete or update, it sends a
 * broadcast carrying the affected baby id, for receivers registered through BroadcastManager.
 * addPhotos turns picked ImageEntry items into photos, each paired with a path-and-modified
 * FilterRule, and then starts the upload launcher. The observe methods return DAO LiveData, except
 * observeByBabyId, which wraps its query in FacePhotoLiveData.
 */
package com.norlarix.minigrowth.repository

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.content.Intent
import com.norlarix.minigrowth.repository.model.ImageEntry
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.data.BabyDao
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.data.FilterRule
import com.norlarix.minigrowth.repository.data.IDGenerator
import com.norlarix.minigrowth.repository.data.PhotoDao
import com.norlarix.minigrowth.repository.filter.ScanFilter
import com.norlarix.minigrowth.repository.service.UploadService
import com.norlarix.minigrowth.repository.livedata.FacePhotoLiveData

class PhotoRepository private constructor(database: AppDatabase) {

    val photoDao: PhotoDao = database.photoDao
    val babyDao: BabyDao = database.babyDao

    fun queryAll(): List<FacePhoto> = photoDao.getAllFacePhotos()

    fun queryByBabyId(babyId: String): List<FacePhoto> = photoDao.getFacePhotosByBabyId(babyId)

    /**
     * The broadcast and the upload launch happen once per call, not once per entry. An empty list
     * still sends ACTION_PHOTO_ADD and launches the upload.
     */
    fun addPhotos(babyId: String, list: List<ImageEntry>) {
        list.forEach {

            // Each photo gets a freshly generated id. The entry's modified time fills both
            // fileDate and orderDate.
            val imagePhoto = FacePhoto(
                IDGenerator.generatePhotoId(),
                babyId,
                null,
                localPath = it.path,
                photoHash = it.hash,
                fileDate = it.modified,
                orderDate = it.modified,
                width = it.width,
                height = it.height
            )

            // The photo is inserted before its FilterRule, which keeps it out of this baby's scan.
            photoDao.insertFacePhoto(imagePhoto)
            // The rule text comes from ScanFilter.generateRule for TYPE_PATH_MODIFIED and this
            // entry, and it is stored under the same baby id as the photo.
            photoDao.insertFilterRule(
                FilterRule(
                    babyId = babyId,
                    rule = ScanFilter.generateRule(ScanFilter.TYPE_PATH_MODIFIED, it),
                    type = ScanFilter.TYPE_PATH_MODIFIED
                )
            )
        }

        sendPhotoChange(BroadcastManager.ACTION_PHOTO_ADD, babyId)

        UploadService.LAUNCHER.launch()
    }

    fun deletePhoto(photo: FacePhoto) {
        photoDao.deleteFacePhoto(photo)
        // The baby id comes from the passed object, so the broadcast names whatever baby that
        // object holds.
        sendPhotoChange(BroadcastManager.ACTION_PHOTO_DELETE, photo.babyId)
    }

    fun update(photo: FacePhoto) {
        photoDao.updateFacePhoto(photo)
        sendPhotoChange(BroadcastManager.ACTION_PHOTO_UPDATE, photo.babyId)
    }

    /**
     * The broadcast is sent only after the DAO call has returned, and receivers read the baby from
     * EXTRA_BABY_ID.
     */
    private fun sendPhotoChange(action: String, babyId: String) {
        RepositoryManager.context.sendBroadcast(Intent(action).apply {
            putExtra(BroadcastManager.EXTRA_BABY_ID, babyId)
        })
    }

    fun observeCloudAll(): LiveData<List<FacePhoto>> {
        // queryHasSync runs once, at call time. A baby that gains sync later is not added to the
        // id list of the returned LiveData.
        return photoDao.observeCloudFacePhotosByBabyIds(babyDao.queryHasSync().map { it.id })
    }

    fun observeCloudByBabyId(babyId: String): LiveData<List<FacePhoto>> {
        return photoDao.observeUploadedFacePhotosByBabyId(babyId)
    }

    fun observeByBabyId(babyId: String): LiveData<List<FacePhoto>> {
        return FacePhotoLiveData(RepositoryManager.context, babyId, photoDao.observeFacePhotosByBabyId(babyId))
    }

    fun observeByFaceId(faceId: String): LiveData<List<FacePhoto>> {
        return photoDao.observeFacePhotosByStandardFaceId(faceId)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PhotoRepository? = null

        // Lazily created singleton with double-checked locking
        fun getInstance(): PhotoRepository {
            return instance ?: synchronized(this) {
                instance ?: PhotoRepository(AppDatabase.getInstance(RepositoryManager.context)).also { instance = it }
            }
        }

    }

}

/** The repository as the photo screens call it. */
val PhotoRepository.Companion.instance: PhotoRepository
    get() = PhotoRepository.getInstance()
