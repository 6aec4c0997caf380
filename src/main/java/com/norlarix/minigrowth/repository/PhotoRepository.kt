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
import com.norlarix.minigrowth.repository.service.UploadService
import com.norlarix.minigrowth.repository.livedata.FacePhotoLiveData

class PhotoRepository private constructor(database: AppDatabase) {

    val photoDao: PhotoDao = database.photoDao
    val babyDao: BabyDao = database.babyDao

    fun queryAll(): List<FacePhoto> = photoDao.queryAll()

    fun queryByBabyId(babyId: String): List<FacePhoto> = photoDao.queryBabyPhotos(babyId)

    /**
     * Each entry gets a new photo row plus a FilterRule row. One broadcast and one upload launch
     * follow the whole batch, even for an empty list.
     */
    fun addPhotos(babyId: String, list: List<ImageEntry>) {
        list.forEach {

            val imagePhoto = FacePhoto(
                IDGenerator.generatePhotoId(),
                babyId,
                null,
                path = it.path,
                originalUrl = it.uri,
                originalWidth = it.size,
                originalHeight = it.size,
                ratio = -1F,
                cloudUrl = null,
                thumbUrl = null,
                shotTime = it.time,
                shotLocation = it.location
            )

            // The photo is inserted before its FilterRule, which reuses the photo's id and path.
            photoDao.insert(imagePhoto)
            photoDao.insert(
                FilterRule(
                    photoId = imagePhoto.id,
                    path = imagePhoto.path
                )
            )
        }

        // Receivers of ACTION_PHOTO_ADD read the affected baby under EXTRA_BABY_ID.
        Repository.context.sendBroadcast(Intent(BroadcastManager.ACTION_PHOTO_ADD).apply {
            putExtra(BroadcastManager.EXTRA_BABY_ID, babyId)
        })

        UploadService.LAUNCHER.launch()
    }

    fun deletePhoto(photo: FacePhoto) {
        photoDao.delete(photo)
    }

    fun update(photo: FacePhoto) {
        photoDao.update(photo)
    }

    fun observeCloudAll(): LiveData<List<FacePhoto>> {
        // The synced baby ids are read once, at call time. Babies that sync later do not appear in
        // the returned LiveData.
        return photoDao.observeByBabyIds(babyDao.queryHasSync().map { it.id })
    }

    fun observeCloudByBabyId(babyId: String): LiveData<List<FacePhoto>> {
        return photoDao.observeCloudByBabyId(babyId)
    }

    fun observeByBabyId(babyId: String): LiveData<List<FacePhoto>> {
        // The photo list is queried here, when called, and handed to the LiveData as it is built.
        return FacePhotoLiveData(Repository.context, babyId, photoDao.queryPhotosByBabyId(babyId))
    }

    fun observeByFaceId(faceId: String): LiveData<List<FacePhoto>> {
        return photoDao.observeByFaceId(faceId)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PhotoRepository? = null

        // Lazily created singleton with double-checked locking
        fun getInstance(): PhotoRepository {
            // Same double-checked singleton as FaceRepository, keyed on the companion's lock.
            return instance ?: synchronized(this) {
                instance ?: PhotoRepository(AppDatabase.getInstance(Repository.context)).also { instance = it }
            }
        }

    }

}
