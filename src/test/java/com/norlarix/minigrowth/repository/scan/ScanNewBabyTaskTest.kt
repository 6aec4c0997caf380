/*
 * Runs ScanService over images drawn into ScanRule's gallery to check the scan that finds new
 * babies. The tests cover which photos it groups under a found baby, how it handles a face box of
 * another shape, what a scan destroyed at its first photo leaves, and how a found baby's photos
 * reach the upload and the main screen's NewBabyDialog. Each test calls
 * FaceEngine.setTestActivated(true), adds a known baby and images, then handles the queued service
 * intents. MainScreenTesting.close runs after every test to close what the dialog test opened.
 */
package com.norlarix.minigrowth.repository.scan

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.arcsoft.face.FaceEngine
import com.norlarix.minigrowth.MainScreenTesting
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.dialog.NewBabyDialog
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.service.ScanService
import com.norlarix.minigrowth.repository.service.UploadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.robolectric.shadows.ShadowDialog
import kotlin.math.abs
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanNewBabyTaskTest {

    @get:Rule
    val scan = ScanRule()

    @After
    fun close() = MainScreenTesting.close()

    @Test
    fun aBabyFaceSeenInFivePhotosIsOfferedAsANewBaby() {
        FaceEngine.setTestActivated(true)
        val known = scan.knownBaby()
        scan.putBabyPhotos(5)
        // This single photo has a differently coloured face, and the assertion below still expects
        // exactly five photos under the found baby.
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
        // The face colour is the same as the first photo's, but the box is 160x184 against
        // 160x160, and both photos are expected under the one baby the query returns.
        val child = scan.putImage(scan.babyFace, Rect(200, 150, 360, 334))

        ScanService.LAUNCHER.ensureRunning()
        scan.runScanService()

        // single() fails unless the query returns exactly one baby.
        val found = scan.database.babyDao.queryNotSync().single()
        val photos = PhotoRepository.getInstance().queryByBabyId(found.id)
        assertEquals(setOf(baby, child), photos.map { it.path }.toSet())
    }

    @Test
    fun aScanStoppedAtItsFirstPhotoLeavesThePhotosForTheNextScan() {
        FaceEngine.setTestActivated(true)
        scan.knownBaby()
        scan.putBabyPhotos(3)
        // The intent is handled by hand here rather than through runScanService, so the service
        // object is at hand for the log hook below to destroy.
        ScanService.scanNewBaby(scan.context)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        val service = Robolectric.buildIntentService(ScanService::class.java, intent).create()
        // the app stops the service as the task logs that it takes the first photo
        ShadowLog.stream = object : PrintStream(ByteArrayOutputStream()) {
            override fun println(line: String?) {
                // The service is destroyed inside the log call, on the thread that handles the
                // intent, while the task is on the first of its three photos.
                if (line.orEmpty().contains("current process = 1/")) service.destroy()
            }
        }
        try {
            service.handleIntent()
        } finally {
            // The stream is reset even if handleIntent throws.
            ShadowLog.stream = null
        }

        // An empty result here is what the test takes as the photos being left for the next scan.
        assertTrue(scan.database.photoDao.getOrphanLocalFilterRules().isEmpty())
    }

    @Test
    fun aFoundBabysPhotosAreUploadedAndTheDialogShowsItsFaceThenMergesIt() {
        CloudTesting.start()
        MainScreenTesting.grantPermissions()
        CloudTesting.signUp()
        FaceEngine.setTestActivated(true)
        val known = scan.knownBaby()
        scan.putBabyPhotos(5)

        ScanService.LAUNCHER.ensureRunning()
        // runScanService returns the intents it did not handle. The last one aimed at
        // UploadService is started by hand, because Robolectric only records started services and
        // does not run them.
        val upload = scan.runScanService().last { it.component?.className == UploadService::class.java.name }
        val service = Robolectric.buildService(UploadService::class.java, upload).create().startCommand(0, 1)
        val found = BabyRepository.getInstance().queryMatchingBaby(known)!!
        CloudTesting.waitFor { PhotoRepository.getInstance().queryByBabyId(found.id).all { it.cloudUrl != null } }

        MainScreenTesting.launch()
        val dialog = ShadowDialog.getLatestDialog() as NewBabyDialog
        val image = dialog.findViewById<ImageView>(R.id.image)
        CloudTesting.waitFor { image.drawable != null }
        val face = (image.drawable as BitmapDrawable).bitmap
        assertTrue(face.width < 600 && face.height < 600)
        val centre = face.getPixel(face.width / 2, face.height / 2)
        // The dialog's picture must be smaller than the 600x600 photo, and its centre must be
        // within 16 of babyFace's (230, 180, 150) in each channel. The whole photo fails this
        // check, since its centre (300, 300) lies below every face block and shows the blue
        // background.
        assertTrue(abs(Color.red(centre) - 230) < 16 && abs(Color.green(centre) - 180) < 16 && abs(Color.blue(centre) - 150) < 16)

        // merged offline, the found baby's faces wait for the next upload
        CloudTesting.offline { dialog.findViewById<View>(R.id.yes).performClick() }
        assertNull(BabyRepository.getInstance().queryBabyById(found.id))
        assertEquals(5, PhotoRepository.getInstance().queryByBabyId(known.id).size)
        assertTrue(scan.database.faceDao.queryNotSyncByBabyIds(listOf(known.id)).isNotEmpty())
        service.destroy()
    }
}
