/*
 * Tests the upload queue screen for one baby with two pending local photos: pausing and resuming
 * all uploads, and deleting checked rows in edit mode. setUp inserts the photos with no cloud URL
 * and opens the screen. rows idles the main looper and returns the list's attached rows, and
 * statuses reads each row's status text. The paused flag in PhotoService is process-wide, so
 * tearDown clears it after every test.
 */
package com.norlarix.minigrowth.photo.activity

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.signUp
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.service.PhotoService
import com.norlarix.minigrowth.repository.service.UploadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PhotoUploadActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val photoDao get() = BabyRepository.getInstance().photoDao
    private lateinit var babyId: String
    private lateinit var activity: PhotoUploadActivity

    @Before
    fun setUp() {
        CloudTesting.start()
        signUp()
        await(BabyRepository.getInstance().createAlbum("F", "1577836800000"))
        babyId = BabyRepository.getInstance().queryAllBaby().single().id
        // Two photos with 100-byte files 0.jpg and 1.jpg and no cloud URL, so both start out
        // pending.
        repeat(2) {
            photoDao.insertFacePhoto(FacePhoto(id = UUID.randomUUID().toString(), babyId = babyId,
                localPath = File(app.cacheDir, "$it.jpg").apply { writeBytes(ByteArray(100)) }.path, photoHash = UUID.randomUUID().toString()))
        }
        // as the photo tab's upload icon opens it
        val intent = Intent(app, PhotoUploadActivity::class.java).putExtra("baby_id", babyId)
        activity = Robolectric.buildActivity(PhotoUploadActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        // Resets the shared pause flag so a test that paused uploads does not leave later tests
        // paused.
        PhotoService.setPaused(false)
    }

    private fun rows(): List<View> {
        // Idles first so the list reflects any queued adapter updates; only rows attached to the
        // RecyclerView are returned.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun statuses() = rows().map { it.findViewById<TextView>(R.id.tv_status).text.toString() }

    @Test
    fun theBabysPendingPhotosArePausedAndResumedFromTheList() {
        assertEquals(listOf("等待上传", "等待上传"), statuses())
        val control = activity.findViewById<TextView>(R.id.control)
        assertEquals("全部暂停", control.text.toString())

        // Pauses before the service starts, so the service finds uploads already paused when it
        // becomes ready.
        control.performClick()
        UploadService.LAUNCHER.start()
        val service = Robolectric.buildService(UploadService::class.java,
            shadowOf(app).nextStartedService).create().startCommand(0, 1)
        waitFor { PhotoService.UploadState.ready }

        assertTrue(PhotoService.isPaused())
        assertEquals(listOf("已暂停", "已暂停"), statuses())
        assertTrue(control.isShown)
        assertEquals("全部开始", control.text.toString())

        // Resuming lets both uploads run; once they finish the list empties and the empty view
        // shows.
        control.performClick()
        waitFor { activity.findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        assertTrue(rows().isEmpty())
        service.destroy()
    }

    @Test
    fun checkedPhotosAreDeletedInEditModeUntilTheListIsEmpty() {
        // The top bar's right icon switches the list into edit mode, where tapping a row checks
        // it.
        activity.topBar.rightImageView.performClick()
        rows()[0].performClick()
        activity.findViewById<View>(R.id.delete).performClick()

        assertEquals(1, rows().size)
        assertEquals(1, photoDao.getFacePhotosByBabyId(babyId).size)
        // One row remains, so the empty view stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.empty).visibility)

        // Ticks the checkbox directly, the other way to check a row.
        rows()[0].findViewById<CheckBox>(R.id.cb_check).performClick()
        activity.findViewById<View>(R.id.delete).performClick()

        assertTrue(rows().isEmpty())
        assertTrue(photoDao.getFacePhotosByBabyId(babyId).isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.bottom).visibility)
    }
}
