/*
 * Room DAO for StandardFace rows, keyed by id and grouped by babyId. isSync 0 marks faces not yet
 * synced, and updateSyncedByBabyId sets it to 1.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface FaceDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(face: StandardFace)

    @Query("SELECT * FROM StandardFace WHERE id = :id")
    fun observeById(id: String) : LiveData<StandardFace?>

    @Query("SELECT * FROM StandardFace WHERE babyId IN (:babyIds) AND isSync = 0")
    fun queryNotSyncByBabyIds(babyIds: List<String>) : List<StandardFace>

    /**
     * Reassigns every face from oldId to newId in one statement, and leaves the rows of other
     * babies untouched.
     */
    @Query("UPDATE StandardFace SET babyId = :newId WHERE babyId = :oldId")
    fun updateBabyId(oldId: String, newId: String)

    /**
     * Faces come back with the newest fileDate first.
     */
    @Query("SELECT * FROM StandardFace WHERE babyId = :babyId ORDER BY fileDate DESC")
    fun queryByBabyId(babyId: String) : List<StandardFace>

    @Query("SELECT * FROM StandardFace WHERE babyId = :babyId AND isSync = 1")
    fun queryHasSyncByBabyId(babyId: String) : List<StandardFace>

    /**
     * Emits a single face, so when several rows share the babyId only the first returned row is
     * delivered.
     */
    @Query("SELECT * FROM StandardFace WHERE babyId = :babyId")
    fun observeByBabyId(babyId: String) : LiveData<StandardFace?>

    @Query("DELETE FROM StandardFace WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM StandardFace WHERE babyId = :babyId")
    fun deleteByBabyId(babyId: String)

    @Query("UPDATE StandardFace SET isSync = 1 WHERE babyId = :babyId")
    fun updateSyncedByBabyId(babyId: String)
}
