/*
 * Room DAO for Baby rows and BabyIgnore pairs, plus bulk updates and deletes that reach into the
 * StandardFace, FacePhoto, FilterRule and LocalFilterRule tables. isSync is read as 0 for unsynced
 * and as any nonzero value for synced, and updateSynced writes 1.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface BabyDao {

    @Query("SELECT * FROM Baby WHERE id = :babyId")
    fun queryBabyById(babyId: String) : Baby?

    @Query("SELECT * FROM Baby WHERE isSync = 0")
    fun queryNotSync(): List<Baby>

    /**
     * When a Baby with the same id already exists, the stored row is kept and the new object is
     * dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(baby: Baby)

    /**
     * This insert uses Room's default conflict strategy, which aborts on a conflict instead of
     * skipping the row.
     */
    @Insert
    fun insertIgnore(ignore: BabyIgnore)

    @Query("UPDATE StandardFace SET babyId = :babyId WHERE id = :faceId")
    fun updateFaceBabyId(babyId: String, faceId: String)

    @Query("SELECT * FROM Baby WHERE id = :babyId")
    fun observeBabyById(babyId: String) : LiveData<Baby?>

    @Query("SELECT * FROM Baby WHERE isSync != 0")
    fun queryHasSync(): List<Baby>

    @Update
    fun updateBaby(baby: Baby)

    /**
     * This moves every photo linked to the face, while updateFaceBabyId changes only that one face
     * row.
     */
    @Query("UPDATE FacePhoto SET babyId = :babyId WHERE standardFaceId = :faceId")
    fun updatePhotoBabyId(babyId: String, faceId: String)

    @Query("SELECT * FROM Baby")
    fun queryAll() : List<Baby>

    @Query("DELETE FROM Baby WHERE id = :babyId")
    fun deleteById(babyId: String)

    /**
     * Rows with a NULL avatarUrl drop out here. SQLite LIKE is case-insensitive for ASCII, so a
     * value starting with HTTP also counts as remote.
     */
    @Query("SELECT * FROM Baby WHERE isSync != 0 AND avatarUrl NOT LIKE 'http%'")
    fun queryLocalAvatar(): List<Baby>

    @Query("UPDATE Baby SET isSync = 1 WHERE id = :babyId")
    fun updateSynced(babyId: String)

    @Query("SELECT * FROM Baby WHERE isSync != 0")
    fun observeHasSync(): LiveData<List<Baby>>

    /**
     * Returns the first unsynced baby that babyId has not listed as ignored and that owns at least
     * five FacePhoto rows, or null when none qualifies.
     */
    @Query("SELECT * FROM Baby WHERE isSync = 0 AND id NOT IN (SELECT ignoreBabyId FROM BabyIgnore WHERE babyId = :babyId) AND (SELECT count(id) FROM FacePhoto WHERE babyId=Baby.id) >= 5")
    fun queryNewBaby(babyId: String) : Baby?

    @Query("SELECT ignoreBabyId FROM BabyIgnore WHERE babyId = :babyId")
    fun queryIgnoreIdsByBabyId(babyId: String) : List<String>

    @Query("DELETE FROM Baby")
    fun clearBabyTable()

    @Query("DELETE FROM StandardFace")
    fun clearStandardFaceTable()

    @Query("DELETE FROM FacePhoto")
    fun clearFacePhotoTable()

    @Query("DELETE FROM FilterRule")
    fun clearFilterRuleTable()

    @Query("DELETE FROM LocalFilterRule")
    fun clearLocalFilterRule()
}
