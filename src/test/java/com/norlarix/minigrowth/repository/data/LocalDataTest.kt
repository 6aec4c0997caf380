/*
 * Runs the local database's jobs through the same DAO calls the repositories make: storing and
 * watching a baby, moving and deleting a baby's photos, storing a face, the new-baby query with
 * ignores, and opening a version 1 file through the migrations. Because DatabaseRule runs Room's
 * work on the test thread, a LiveData observer is called inside the update that changes its row.
 * For that reason the assertions need no waiting.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.lifecycle.Observer
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The jobs of the local database, each through AppDatabase.getInstance and the DAO calls the
 * repositories and scan tasks make.
 */
@RunWith(RobolectricTestRunner::class)
class LocalDataTest {

    @get:Rule
    val db = DatabaseRule()

    /**
     * The hash sets both the photo's path and its photoHash, and each photo gets a newly generated
     * id.
     */
    private fun photo(babyId: String, hash: String) =
        FacePhoto(IDGenerator.generatePhotoId(), babyId, localPath = "/sdcard/DCIM/$hash.jpg", photoHash = hash)

    @Test
    fun babyIsStoredReadObservedAndMarkedSynced() {
        val babyDao = db.database.babyDao
        // as BabyRepository.createAlbum builds it once the server has accepted it
        val baby = Baby(id = IDGenerator.generateBabyId(), name = "宝宝", gender = "F", birthday = "1500000000000", hasSync = false)
        babyDao.insert(baby)

        val stored = babyDao.queryBabyById(baby.id)!!
        assertEquals("宝宝", stored.name)
        // The gender given to the constructor is read back as sex.
        assertEquals("F", stored.sex)
        assertEquals("1500000000000", stored.birthday)

        val seen = ArrayList<Boolean?>()
        // observeForever needs no lifecycle owner. The observer gets the stored row at once
        // (false) and again after updateSynced (true), so seen is exactly [false, true].
        babyDao.observeBabyById(baby.id).observeForever(Observer { seen.add(it?.isSync) })
        babyDao.updateSynced(baby.id)

        assertEquals(listOf<Boolean?>(false, true), seen)
        // queryHasSync lists only synced babies, which here is this one.
        assertEquals(listOf(baby.id), babyDao.queryHasSync().map { it.id })
    }

    @Test
    fun photosOfABabyAreCountedMovedAndDeletedWithIt() {
        val babyDao = db.database.babyDao
        val photoDao = db.database.photoDao
        val kept = Baby(IDGenerator.generateBabyId(), hasSync = true)
        val merged = Baby(IDGenerator.generateBabyId())
        babyDao.insert(kept)
        babyDao.insert(merged)
        listOf("a", "b", "c").forEach { photoDao.insertFacePhoto(photo(merged.id, it)) }
        assertEquals(3, photoDao.countFacePhotosByBabyId(merged.id))

        // BabyRepository.mergeBaby
        photoDao.moveFacePhotosToBaby(merged.id, kept.id)
        // The photos are moved before the merged baby is deleted, and a count of 0 under the
        // merged id shows none were left behind.
        babyDao.deleteById(merged.id)
        assertEquals(0, photoDao.countFacePhotosByBabyId(merged.id))
        assertEquals(listOf("a", "b", "c"), photoDao.getFacePhotosByBabyId(kept.id).map { it.hash }.sorted())

        // BabyRepository.deleteBaby
        babyDao.deleteById(kept.id)
        // The photos are removed by their own call after the baby row; afterwards neither the baby
        // nor its photos remain.
        photoDao.deleteFacePhotosByBabyId(kept.id)
        assertNull(babyDao.queryBabyById(kept.id))
        assertEquals(0, photoDao.countFacePhotosByBabyId(kept.id))
    }

    @Test
    fun faceIsStoredAndFoundByBaby() {
        val faceDao = db.database.faceDao
        val babyId = IDGenerator.generateBabyId()
        val feature = byteArrayOf(3, 1, 4, 1, 5)
        // The face is stored without an isSync value and reads back unsynced, with the feature
        // bytes and the face box unchanged.
        faceDao.insert(StandardFace("SF_1", babyId, feature, "f1", "/sdcard/a.jpg", 1000L, Rect(10, 20, 110, 140), 1, 2))

        val found = faceDao.queryByBabyId(babyId).single()
        assertArrayEquals(feature, found.faceFeature)
        assertEquals(Rect(10, 20, 110, 140), found.faceBox)
        assertFalse(found.isSync)
        // A baby id with no faces gives an empty list, not null.
        assertTrue(faceDao.queryByBabyId("BB_other").isEmpty())
    }

    @Test
    fun newBabyQueryLeavesOutIgnoredBabies() {
        val babyDao = db.database.babyDao
        val photoDao = db.database.photoDao
        val old = Baby(IDGenerator.generateBabyId(), hasSync = true)
        val new = Baby(IDGenerator.generateBabyId())
        babyDao.insert(old)
        babyDao.insert(new)
        (1..5).forEach { photoDao.insertFacePhoto(photo(new.id, "p$it")) }
        // new is unsynced and has five photos, so queryNewBaby returns it when asked for old.
        assertEquals(new.id, babyDao.queryNewBaby(old.id)?.id)

        // BabyRepository.ignoreBaby
        babyDao.insertIgnore(BabyIgnore(babyId = old.id, ignoreBabyId = new.id))
        assertNull(babyDao.queryNewBaby(old.id))
        assertEquals(new.id, babyDao.queryNewBaby("BB_someone_else")?.id)
    }

    @Test
    fun versionOneDatabaseKeepsItsRowsThroughTheMigrations() {
        // The version 1 file is written by hand under the name "mini_growth" before AppDatabase
        // first opens it, so Room runs its migrations on that open; mkdirs creates the databases
        // folder if it is not there yet.
        val file = db.context.getDatabasePath("mini_growth")
        file.parentFile.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // the schema of version 1: no BabyIgnore table, no Baby.createTime
            execSQL("CREATE TABLE `Baby` (`id` TEXT NOT NULL, `name` TEXT, `birthday` TEXT, `gender` TEXT, `avatarUrl` TEXT, `isSync` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `StandardFace` (`id` TEXT NOT NULL, `babyId` TEXT NOT NULL, `faceFeature` BLOB NOT NULL, `faceHash` TEXT NOT NULL, `localPath` TEXT, `fileDate` INTEGER NOT NULL, `rect` TEXT NOT NULL, `orient` INTEGER NOT NULL, `faceCount` INTEGER NOT NULL, `isSync` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `FacePhoto` (`id` TEXT NOT NULL, `babyId` TEXT NOT NULL, `standardFaceId` TEXT, `localPath` TEXT, `cloudUrl` TEXT, `ossObjectName` TEXT, `isSync` INTEGER NOT NULL, `photoHash` TEXT NOT NULL, `fileDate` INTEGER NOT NULL, `orderDate` INTEGER NOT NULL, `compareSore` REAL NOT NULL, `faceRect` TEXT, `faceHash` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `isDel` INTEGER NOT NULL, `isUpdate` INTEGER NOT NULL, PRIMARY KEY(`babyId`, `photoHash`))")
            execSQL("CREATE TABLE `FilterRule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `babyId` TEXT, `rule` TEXT NOT NULL, `type` TEXT NOT NULL, `isSync` INTEGER NOT NULL)")
            execSQL("CREATE TABLE `LocalFilterRule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `babyId` TEXT, `rule` TEXT NOT NULL, `type` TEXT NOT NULL)")
            execSQL("INSERT INTO Baby (id, name, birthday, gender, avatarUrl, isSync) VALUES ('BB_1', 'Mia', '1500000000000', 'F', 'http://host/a.jpg', 1)")
            // The values follow the column order of the version 1 FacePhoto table, with the face
            // rect stored as the text "1 2 3 4".
            execSQL("INSERT INTO FacePhoto VALUES ('FP_1', 'BB_1', NULL, '/sdcard/a.jpg', NULL, NULL, 0, 'h1', 5, 6, 0, '1 2 3 4', NULL, 800, 600, 0, 0)")
            // version sets SQLite's user_version, which Room compares with its own schema version
            // to decide which migrations to run. close releases the file so Room can open it.
            version = 1
            close()
        }

        // The first use of db.database opens the file and runs the migrations.
        val database = db.database
        val baby = database.babyDao.queryAll().single()
        assertEquals("Mia", baby.name)
        assertTrue(baby.isSync)
        // The added createTime column reads 0 for the old row. The insert into BabyIgnore below
        // shows that table now exists.
        assertEquals(0L, baby.createTime)
        val photo = database.photoDao.getFacePhotosByBabyId("BB_1").single()
        // The stored text "1 2 3 4" reads back as Rect(1, 2, 3, 4).
        assertEquals(Rect(1, 2, 3, 4), photo.faceRect)
        database.babyDao.insertIgnore(BabyIgnore(babyId = "BB_1", ignoreBabyId = "BB_2"))
        assertEquals(listOf("BB_2"), database.babyDao.queryIgnoreIdsByBabyId("BB_1"))
    }
}
