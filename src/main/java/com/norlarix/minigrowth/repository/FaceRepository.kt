/*
 * Gives LiveData views of StandardFace rows through FaceDao, looked up by baby id or by face id. A
 * single shared instance is built on the first getInstance call, from the AppDatabase obtained
 * with RepositoryManager.context.
 */
package com.norlarix.minigrowth.repository

import android.arch.lifecycle.LiveData
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.data.FaceDao
import com.norlarix.minigrowth.repository.data.StandardFace

class FaceRepository private constructor(database: AppDatabase) {

    val faceDao: FaceDao = database.faceDao

    fun observeByBabyId(babyId: String): LiveData<StandardFace?> {
        return faceDao.observeByBabyId(babyId)
    }

    fun observeById(id: String): LiveData<StandardFace?> {
        return faceDao.observeById(id)
    }

    companion object {

        /**
         * The volatile field lets a caller that reads it without the lock see an instance already
         * set inside the synchronized block.
         */
        @Volatile
        private var instance: FaceRepository? = null

        // Lazily created singleton with double-checked locking
        fun getInstance(): FaceRepository {
            return instance ?: synchronized(this) {
                instance ?: FaceRepository(AppDatabase.getInstance(RepositoryManager.context)).also { instance = it }
            }
        }

    }

}
