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
class ScanNewBabyTaskTest {

    @get:Rule
    val scan = ScanRule()

    @Test
    fun aBabyFaceSeenInFivePhotosIsOfferedAsANewBaby() {
        FaceEngine.setTestActivated(true)
        val known = scan.knownBaby()
        scan.putBabyPhotos(5)
        scan.putImage(scan.otherBabyFace, Rect(200, 200, 360, 360))

        ScanService.LAUNCHER.ensureRunning()
        scan.runScanService()

        val found = BabyRepository.getInstance().queryMatchingBaby(known)!!
        assertEquals(5, PhotoRepository.getInstance().queryByBabyId(found.id).size)
    }

    @Test
    fun anOlderChildsFaceIsKeptUntilItsBabyIsFound() {
        FaceEngine.setTestActivated(true)
        scan.knownBaby()
        val baby = scan.putImage(scan.babyFace, Rect(100, 100, 260, 260))
        val child = scan.putImage(scan.babyFace, Rect(200, 150, 360, 334))

        ScanService.LAUNCHER.ensureRunning()
        scan.runScanService()

        val found = scan.database.babyDao.queryNotSync().single()
        val photos = PhotoRepository.getInstance().queryByBabyId(found.id)
        assertEquals(setOf(baby, child), photos.map { it.path }.toSet())
    }
}
