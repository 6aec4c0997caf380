/*
 * Declares every read and write the app makes on the FacePhoto, FilterRule and LocalFilterRule
 * tables, and PhotoDao_Impl carries them out in SQLite. Whole-object writes find a photo by its
 * babyId and photoHash key, while the single-column updates find it by id. Reads return plain
 * lists or nullable objects for one-off use, or LiveData that reruns after every FacePhoto write.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface PhotoDao {

    /**
     * A photo already stored for the baby (same photoHash) is left as it is.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFacePhoto(photo: FacePhoto)

    /**
     * An id of 0 lets the database pick the key. A nonzero id that is already stored throws.
     */
    @Insert
    fun insertFilterRule(rule: FilterRule)

    @Insert
    fun insertLocalFilterRule(rule: LocalFilterRule)

    /**
     * Finds the row by babyId and photoHash only. The object's other fields do not matter.
     */
    @Delete
    fun deleteFacePhoto(photo: FacePhoto)

    /**
     * Rewrites every column of the row matched by babyId and photoHash, so pass a full, current
     * object.
     */
    @Update
    fun updateFacePhoto(photo: FacePhoto)

    /**
     * Runs the same statement and matching as updateFacePhoto.
     */
    @Update
    fun updateFacePhotoRecord(photo: FacePhoto)

    @Query("DELETE FROM FacePhoto WHERE babyId = :babyId")
    fun deleteFacePhotosByBabyId(babyId: String)

    /**
     * The id-keyed updates below change only the columns they name, in every row that has that id.
     */
    @Query("UPDATE FacePhoto SET orderDate = :orderDate WHERE id = :photoId")
    fun updateFacePhotoOrderDate(photoId: String, orderDate: Long)

    @Query("UPDATE FacePhoto SET localPath = :path, fileDate = :fileDate WHERE id = :photoId")
    fun updateFacePhotoLocalPath(photoId: String, path: String, fileDate: Long)

    @Query("UPDATE FacePhoto SET isSync = :isSync WHERE id = :photoId")
    fun updateFacePhotoSync(photoId: String, isSync: Boolean)

    /**
     * A photo the target baby already has stays with fromBabyId.
     */
    @Query("UPDATE OR IGNORE FacePhoto SET babyId = :toBabyId WHERE babyId = :fromBabyId")
    fun moveFacePhotosToBaby(fromBabyId: String, toBabyId: String)

    /**
     * A rule with a null babyId is never matched by these two deletes.
     */
    @Query("DELETE FROM LocalFilterRule WHERE babyId = :babyId")
    fun deleteLocalFilterRulesByBabyId(babyId: String)

    @Query("DELETE FROM FilterRule WHERE babyId = :babyId")
    fun deleteFilterRulesByBabyId(babyId: String)

    /**
     * Removes every rule that has no babyId, whatever its text.
     */
    @Query("DELETE FROM LocalFilterRule WHERE babyId IS NULL")
    fun deleteOrphanLocalFilterRules()

    @Query("DELETE FROM LocalFilterRule WHERE babyId IS NULL AND rule = :rule")
    fun deleteOrphanLocalFilterRulesByRule(rule: String)

    /**
     * Passing nulls puts the photo back among those without a cloud copy.
     */
    @Query("UPDATE FacePhoto SET cloudUrl = :cloudUrl, ossObjectName = :ossObjectName WHERE id = :photoId")
    fun updateFacePhotoCloudUrl(photoId: String, cloudUrl: String?, ossObjectName: String?)

    @Query("SELECT * FROM FacePhoto")
    fun getAllFacePhotos(): List<FacePhoto>

    /**
     * An empty babyIds list gives an empty result.
     */
    @Query("SELECT * FROM FacePhoto WHERE cloudUrl IS NOT NULL AND babyId IN (:babyIds) ORDER BY orderDate DESC")
    fun getCloudFacePhotosByBabyIds(babyIds: List<String>): List<FacePhoto>

    /**
     * The ids are fixed when this is called, and the list reruns on any FacePhoto write.
     */
    @Query("SELECT * FROM FacePhoto WHERE cloudUrl IS NOT NULL AND babyId IN (:babyIds) ORDER BY orderDate DESC")
    fun observeCloudFacePhotosByBabyIds(babyIds: List<String>): LiveData<List<FacePhoto>>

    @Query("SELECT * FROM FacePhoto WHERE babyId = :babyId ORDER BY orderDate DESC")
    fun observeFacePhotosByBabyId(babyId: String): LiveData<List<FacePhoto>>

    /**
     * Counts only rows whose id is not null.
     */
    @Query("SELECT count(id) FROM FacePhoto WHERE babyId = :babyId")
    fun countFacePhotosByBabyId(babyId: String): Int

    @Query("SELECT * FROM FacePhoto WHERE babyId = :babyId ORDER BY orderDate DESC")
    fun getFacePhotosByBabyId(babyId: String): List<FacePhoto>

    /**
     * Matches a compareSore of exactly 1. When several rows match, which one comes back is not
     * fixed.
     */
    @Query("SELECT * FROM FacePhoto WHERE babyId = :babyId AND compareSore = 1")
    fun getComparedFacePhotoByBabyId(babyId: String): FacePhoto?

    @Query("SELECT * FROM FacePhoto WHERE babyId = :babyId AND cloudUrl IS NOT NULL ORDER BY orderDate DESC")
    fun observeUploadedFacePhotosByBabyId(babyId: String): LiveData<List<FacePhoto>>

    /**
     * The result is unordered, unlike the lists selected by babyId.
     */
    @Query("SELECT * FROM FacePhoto WHERE standardFaceId = :standardFaceId")
    fun observeFacePhotosByStandardFaceId(standardFaceId: String): LiveData<List<FacePhoto>>

    @Query("SELECT * FROM FacePhoto WHERE standardFaceId = :standardFaceId")
    fun getFacePhotosByStandardFaceId(standardFaceId: String): List<FacePhoto>

    /**
     * Searches across all babies. When several rows match, which one is picked is not fixed.
     */
    @Query("SELECT * FROM FacePhoto WHERE faceHash = :faceHash")
    fun getFacePhotoByFaceHash(faceHash: String): FacePhoto?

    @Query("SELECT * FROM FacePhoto WHERE babyId = :babyId AND photoHash = :photoHash")
    fun getFacePhotoByBabyIdAndHash(babyId: String, photoHash: String): FacePhoto?

    @Query("SELECT * FROM FilterRule WHERE babyId = :babyId")
    fun getFilterRulesByBabyId(babyId: String): List<FilterRule>

    @Query("SELECT * FROM LocalFilterRule WHERE babyId = :babyId")
    fun getLocalFilterRulesByBabyId(babyId: String): List<LocalFilterRule>

    /**
     * The rules that hold for every baby.
     */
    @Query("SELECT * FROM LocalFilterRule WHERE babyId IS NULL")
    fun getOrphanLocalFilterRules(): List<LocalFilterRule>

    @Query("SELECT * FROM FacePhoto WHERE babyId = :babyId AND cloudUrl IS NULL")
    fun getFacePhotosWithoutCloudUrl(babyId: String): List<FacePhoto>

    /**
     * Returns photos that are uploaded, not yet synced and not flagged deleted.
     */
    @Query("SELECT * FROM FacePhoto WHERE isSync = 0 AND cloudUrl IS NOT NULL AND isDel = 0")
    fun getUnsyncedUploadedFacePhotos(): List<FacePhoto>

    @Query("SELECT * FROM FacePhoto WHERE isSync = 1 AND isDel = 0")
    fun getSyncedFacePhotos(): List<FacePhoto>

    @Query("SELECT * FROM FacePhoto WHERE isDel = 1")
    fun getDeletedFacePhotos(): List<FacePhoto>

    /**
     * Requires isUpdate and isSync to be set and isDel to be clear.
     */
    @Query("SELECT * FROM FacePhoto WHERE isUpdate = 1 AND isSync = 1 AND isDel = 0")
    fun getUpdatedSyncedFacePhotos(): List<FacePhoto>
}
