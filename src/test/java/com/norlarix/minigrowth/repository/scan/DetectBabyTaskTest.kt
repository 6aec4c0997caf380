/*
 * Asks RepositoryManager.detectBaby about images that ScanRule writes with faces in given boxes,
 * then runs the scan service through ScanRule so the callbacks fire. Each test first turns on the
 * face engine's test activation. The codes each callback receives are compared with
 * DetectBabyTask's result codes. On success, the test expects a new stored baby whose avatar file
 * has been written.
 */
package com.norlarix.minigrowth.repository.scan

import android.graphics.Rect
import com.arcsoft.face.FaceEngine
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.RepositoryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetectBabyTaskTest {

    @get:Rule
    val scan = ScanRule()

    @Test
    fun aPhotoWithOneFaceIsReportedAsItsBaby() {
        FaceEngine.setTestActivated(true)
        val path = scan.putImage(scan.babyFace, Rect(200, 200, 360, 360))
        var result = 0
        var babyId: String? = null

        RepositoryManager.detectBaby(scan.owner, path) { code, id ->
            result = code
            // The callback gets the result code and the baby's id; the id is used below to load
            // the stored baby.
            babyId = id
        }
        scan.runScanService()

        assertEquals(DetectBabyTask.RESULT_SUCCESS, result)
        val baby = BabyRepository.getInstance().queryBabyById(babyId!!)!!
        assertTrue(File(baby.avatarPath!!).length() > 0)
    }

    @Test
    fun twoFacesFailAndAPhotoDetectedBeforeExists() {
        FaceEngine.setTestActivated(true)
        val twoFaces = scan.putImage(scan.babyFace, Rect(50, 50, 210, 210), Rect(350, 350, 510, 510))
        val oneFace = scan.putImage(scan.babyFace, Rect(200, 200, 360, 360))

        // a screen's callbacks stay registered; each hears the results for its own photo only
        val results = listOf(twoFaces, oneFace, oneFace).map { path ->
            val codes = mutableListOf<Int>()
            RepositoryManager.detectBaby(scan.owner, path) { code, _ -> codes.add(code) }
            scan.runScanService()
            codes
        }

        assertEquals(listOf(listOf(DetectBabyTask.RESULT_FAIL), listOf(DetectBabyTask.RESULT_SUCCESS, DetectBabyTask.RESULT_EXISTS),
            listOf(DetectBabyTask.RESULT_EXISTS)), results)
    }
}
