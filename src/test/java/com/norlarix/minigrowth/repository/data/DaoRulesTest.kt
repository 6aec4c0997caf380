/*
 * Pins down the table rules that the scan and merge code depend on. insert leaves a stored baby
 * unchanged, and a photo is unique per baby and hash. Moving photos skips hashes the target baby
 * already has. queryNewBaby needs an unsynced baby with five photos. Global scan rules are the
 * ones without a folder. Each test gets its own database from DatabaseRule.
 */
package com.norlarix.minigrowth.repository.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules of the tables the local data jobs rest on.
 */
@RunWith(RobolectricTestRunner::class)
class DaoRulesTest {

    @get:Rule
    val db = DatabaseRule()

    /**
     * Each photo gets a newly generated id, so two photos can only clash on baby id and hash.
     */
    private fun photo(babyId: String, hash: String, path: String = "/sdcard/$hash.jpg") =
        FacePhoto(IDGenerator.generatePhotoId(), babyId, localPath = path, photoHash = hash)

    @Test
    fun insertKeepsAStoredBabyAndUpdateChangesIt() {
        val babyDao = db.database.babyDao
        babyDao.insert(Baby("BB_1"))

        // The second insert of BB_1 leaves the stored row as it was, so the avatar stays null;
        // only updateBaby writes the new value.
        babyDao.insert(Baby("BB_1", avatarPath = "/data/avatar/BB_1.JPG"))
        assertNull(babyDao.queryBabyById("BB_1")!!.avatar)

        babyDao.updateBaby(Baby("BB_1", avatarPath = "/data/avatar/BB_1.JPG"))
        assertEquals("/data/avatar/BB_1.JPG", babyDao.queryBabyById("BB_1")!!.avatar)
    }

    @Test
    fun aPhotoIsStoredOncePerBaby() {
        val photoDao = db.database.photoDao
        photoDao.insertFacePhoto(photo("BB_1", "h1", "/sdcard/first.jpg"))
        // Same baby and hash with another path: the first row stays and the copy is dropped. The
        // same hash under BB_2 is a separate row.
        photoDao.insertFacePhoto(photo("BB_1", "h1", "/sdcard/copy.jpg"))
        photoDao.insertFacePhoto(photo("BB_2", "h1"))

        assertEquals(listOf("/sdcard/first.jpg"), photoDao.getFacePhotosByBabyId("BB_1").map { it.path })
        assertEquals(1, photoDao.countFacePhotosByBabyId("BB_2"))
    }

    @Test
    fun movingPhotosLeavesThoseTheTargetAlreadyHas() {
        val photoDao = db.database.photoDao
        photoDao.insertFacePhoto(photo("BB_kept", "a"))
        photoDao.insertFacePhoto(photo("BB_new", "a"))
        photoDao.insertFacePhoto(photo("BB_new", "b"))

        // "a" already exists under BB_kept, so BB_new's "a" stays where it is while "b" moves;
        // BB_kept ends with a and b, and BB_new keeps a.
        photoDao.moveFacePhotosToBaby("BB_new", "BB_kept")

        assertEquals(listOf("a", "b"), photoDao.getFacePhotosByBabyId("BB_kept").map { it.hash }.sorted())
        assertEquals(listOf("a"), photoDao.getFacePhotosByBabyId("BB_new").map { it.hash })
    }

    @Test
    fun aNewBabyIsUnsyncedWithFivePhotos() {
        val babyDao = db.database.babyDao
        val photoDao = db.database.photoDao
        babyDao.insert(Baby("BB_four"))
        babyDao.insert(Baby("BB_synced", hasSync = true))
        (1..4).forEach { photoDao.insertFacePhoto(photo("BB_four", "p$it")) }
        (1..5).forEach { photoDao.insertFacePhoto(photo("BB_synced", "p$it")) }

        // With four photos, BB_four is not returned yet, and BB_synced is left out even with five
        // photos because it is synced. The fifth photo makes BB_four the answer. BB_old names no
        // stored baby.
        assertNull(babyDao.queryNewBaby("BB_old"))

        photoDao.insertFacePhoto(photo("BB_four", "p5"))
        assertEquals("BB_four", babyDao.queryNewBaby("BB_old")?.id)
    }

    @Test
    fun globalScanRulesAreTheOnesWithoutABaby() {
        val photoDao = db.database.photoDao
        // as DetectBaseTask.addLocalGlobalFilterRule stores them
        photoDao.insertLocalFilterRule(LocalFilterRule(folder = null, extra = "/sdcard/x.jpg1500000000000", type = "path_modified"))
        photoDao.insertLocalFilterRule(LocalFilterRule(folder = "BB_1", extra = "/sdcard/y.jpg1", type = "path_modified"))

        assertEquals(listOf("/sdcard/x.jpg1500000000000"), photoDao.getOrphanLocalFilterRules().map { it.rule })
    }
}
