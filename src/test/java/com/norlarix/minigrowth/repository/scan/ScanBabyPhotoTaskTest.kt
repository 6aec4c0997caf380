/*
 * Checks that a later scan adds photos to a baby an earlier scan found. Five photos with the
 * babyFace colour create the baby, and the test then marks it synced through BabyRepository. One
 * more photo with that colour and one with otherBabyFace then go through a second ScanService run.
 * The baby is expected to end with six photos.
 */
package com.norlarix.minigrowth.repository.scan

import android.graphics.Rect
import com.arcsoft.face.FaceEngine
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.service.ScanService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanBabyPhotoTaskTest {

    @get:Rule
    val scan = ScanRule()

    @Test
    fun laterPhotosOfAKeptBabyAreAddedToIt() {
        FaceEngine.setTestActivated(true)
        val known = scan.knownBaby()
        scan.putBabyPhotos(5)
        ScanService.LAUNCHER.ensureRunning()
        scan.runScanService()
        val baby = BabyRepository.getInstance().queryMatchingBaby(known)!!
        BabyRepository.getInstance().updateBabySyncedById(baby.id)

        val later = scan.putImage(scan.babyFace, Rect(300, 350, 460, 510))
        scan.putImage(scan.otherBabyFace, Rect(300, 350, 460, 510))
        ScanService.LAUNCHER.start()
        scan.runScanService()

        val photos = PhotoRepository.getInstance().queryByBabyId(baby.id)
        assertEquals(6, photos.size)
        // putImage gives each image a later modification time than the one before, so the newest
        // photo must be the one added for the second scan.
        assertEquals(later, photos.maxByOrNull { it.modified }!!.path)
    }
}
