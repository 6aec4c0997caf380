/*
 * Tests the photo trim screen, where selected photos are deleted, moved to a chosen day, or
 * shared. setUp inserts three photos of one baby and runs the upload service by hand until the
 * first two have cloud URLs. It then adds a third photo that stays local and opens the screen.
 * select finds a photo's cell in the grid through the DelegateAdapter's sub-adapters, and click
 * taps a toolbar view and idles the looper. Tests then wait for the DAO and the test server to
 * reflect the action.
 */
package com.norlarix.minigrowth.photo.activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.mine.dialog.ShareDialog
import com.norlarix.minigrowth.photo.adapter.PhotoItemAdapter
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.signUp
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.service.UploadService
import com.norlarix.stub.server.AppServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PhotoTrimActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val photoDao get() = BabyRepository.getInstance().photoDao
    private lateinit var server: AppServer
    private lateinit var babyId: String
    private lateinit var cloud: List<FacePhoto>
    private lateinit var local: FacePhoto
    private lateinit var activity: PhotoTrimActivity

    @Before
    fun setUp() {
        server = CloudTesting.start()
        signUp()
        await(BabyRepository.getInstance().createAlbum("F", "1577836800000"))
        babyId = BabyRepository.getInstance().queryAllBaby().single().id
        // one day's photos: two uploaded by the upload service as the app starts it, one still on the phone
        photo(1_600_000_000_000L)
        photo(1_600_000_060_000L)
        // The launcher's start is only recorded, so the service is built from that recorded intent
        // and its command is run here.
        UploadService.LAUNCHER.start()
        val service = Robolectric.buildService(UploadService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        // Waits until both photos have cloud URLs. Destroying the service afterwards keeps the
        // third photo, inserted next, local with no cloud URL.
        waitFor { photoDao.getFacePhotosByBabyId(babyId).all { it.cloudUrl != null } }
        service.destroy()
        cloud = photoDao.getFacePhotosByBabyId(babyId)
        local = photo(1_600_000_120_000L)

        // as the photo tab's menu opens it
        val intent = Intent(app, PhotoTrimActivity::class.java).putExtra("baby_id", babyId)
        activity = Robolectric.buildActivity(PhotoTrimActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each photo gets a fresh 100-byte cache file and a random id and hash. Its fileDate and
     * orderDate are both set to date, and it is inserted before being returned.
     */
    private fun photo(date: Long) = FacePhoto(id = UUID.randomUUID().toString(), babyId = babyId,
        localPath = File(app.cacheDir, UUID.randomUUID().toString()).apply { writeBytes(ByteArray(100)) }.path,
        photoHash = UUID.randomUUID().toString(), fileDate = date, orderDate = date)
        .also { photoDao.insertFacePhoto(it) }

    /** Taps the photo's cell in the grid. */
    private fun select(photo: FacePhoto) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as DelegateAdapter
        // findAdapterByPosition maps a grid position to its sub-adapter, and findOffsetPosition
        // maps it to the index inside that sub-adapter. Cells whose sub-adapter is not a
        // PhotoItemAdapter yield null and never match. single throws unless exactly one visible
        // cell shows the photo.
        val cell = (0 until list.childCount).map { list.getChildAt(it) }.single {
            val position = list.getChildAdapterPosition(it)
            val items = (adapter.findAdapterByPosition(position)?.second as? PhotoItemAdapter)?.items
            items?.get(adapter.findOffsetPosition(position))?.facePhoto?.id == photo.id
        }
        cell.performClick()
    }

    private fun click(id: Int) {
        activity.findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun selectedPhotosAreDeletedLocallyAndOnTheServer() {
        select(cloud[0])
        select(local)
        click(R.id.tv_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Only the unselected cloud photo remains; the selected cloud and local photos are both
        // gone.
        waitFor { photoDao.getFacePhotosByBabyId(babyId).map { it.id } == listOf(cloud[1].id) }
        assertNull(server.`object`(cloud[0].cloudUrl))
        // The unselected photo's server object is untouched.
        assertTrue(server.`object`(cloud[1].cloudUrl) != null)
    }

    @Test
    fun selectedPhotosTakeTheChosenDay() {
        select(cloud[0])
        select(cloud[1])
        click(R.id.tv_time)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Month 0 is January, so the chosen day is 2021-01-05.
        picker.updateDate(2021, 0, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        waitFor { photoDao.getFacePhotosByBabyId(babyId).count { day.format(it.orderDate) == "2021-01-05" } == 2 }
        // The unselected local photo keeps its original orderDate.
        assertEquals(1_600_000_120_000L, photoDao.getFacePhotosByBabyId(babyId).single { it.id == local.id }.orderDate)
    }

    @Test
    fun aShareLinkIsFetchedForTheSelectedPhotosAndOffered() {
        select(cloud[1])
        click(R.id.tv_share)

        // The share dialog appears only after the link request completes, hence the wait.
        waitFor { ShadowDialog.getLatestDialog() is ShareDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
