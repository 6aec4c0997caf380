/*
 * Tests the full-screen photo viewer opened from the main screen's album, covering saving photos
 * to the device gallery and deleting a cloud photo. Each test starts the cloud test server and
 * seeds babies and photos through MainScreenTesting. It opens the viewer with openViewer and
 * presses viewer buttons by their label with tap. Background work is awaited with waitFor and
 * idle, and close runs after every test so the next launch starts from a fresh main screen.
 */
package com.norlarix.minigrowth.photo

import android.content.Intent
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.norlarix.minigrowth.MainScreenTesting
import com.norlarix.minigrowth.MainScreenTesting.grantPermissions
import com.norlarix.minigrowth.MainScreenTesting.idle
import com.norlarix.minigrowth.MainScreenTesting.launch
import com.norlarix.minigrowth.MainScreenTesting.millis
import com.norlarix.minigrowth.MainScreenTesting.started
import com.norlarix.minigrowth.MainScreenTesting.storeBaby
import com.norlarix.minigrowth.MainScreenTesting.storePhoto
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.stub.server.AppServer
import com.wanglu.photoviewerlibrary.PhotoViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PhotoViewerTest {

    /**
     * Runs after each test, so a main screen launched by a test or by openViewer is torn down
     * before the next one starts.
     */
    @After
    fun close() = MainScreenTesting.close()

    /** Opens the album's first photo in the viewer, which covers (stops) the main screen as on a device. */
    private fun openViewer(): PhotoViewerActivity {
        val main = launch()
        val album = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The click only makes the main screen start the viewer; Robolectric records that start
        // without running it, so the viewer is built and set up by hand on the next line.
        album.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val viewer = Robolectric.buildActivity(PhotoViewerActivity::class.java, started(main)).setup().get()
        // The main screen is covered only after the viewer is set up, so its stop comes after the
        // viewer has started.
        MainScreenTesting.cover(main)
        return viewer
    }

    /**
     * Walks the whole view tree from the decor view, collecting every Button, then clicks the one
     * whose text equals the label. single throws when no button or more than one button carries
     * that label, so a missing or duplicated button fails the test. idle then runs the main-looper
     * work the click queued.
     */
    private fun tap(viewer: PhotoViewerActivity, button: String) {
        val buttons = mutableListOf<Button>()
        fun collect(view: android.view.View) {
            if (view is Button) buttons.add(view)
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(viewer.window.decorView)
        buttons.single { it.text == button }.performClick()
        idle()
    }

    /** Puts the bytes into the server replacement's store as the upload does; returns the photo's URL. */
    private fun upload(userId: String, bytes: ByteArray): String {
        // await collects what the token request emits, and single demands exactly one result; its
        // data carries the bucket address and the security token the PUT needs.
        val proof = await(UserRepository.getInstance().applyToken()).single().data
        // The URL is bucketAddr followed by "user_<id>/photo/p1", so bucketAddr must already end
        // with a slash. For user id 42 it ends in user_42/photo/p1.
        val url = "${proof.bucketAddr}user_$userId/photo/p1"
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            setRequestProperty("x-security-token", proof.securityToken)
            outputStream.use { it.write(bytes) }
            assertEquals(200, responseCode)
        }
        return url
    }

    @Test
    fun savingCopiesTheUploadedAndTheLocalPhotoIntoTheGalleryOnceWhileTheViewerIsOpen() {
        CloudTesting.start()
        grantPermissions()
        // The cloud photo holds bytes 5,6,7 and the local file holds 1,2,3,4, so the two gallery
        // copies can be told apart by content alone.
        val url = upload(CloudTesting.signUp(), byteArrayOf(5, 6, 7))
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val baby = storeBaby("朵朵", millis(2024, 1, 15))
        storePhoto(baby, "p1", millis(2024, 3, 6), cloudUrl = url)
        storePhoto(baby, "p2", millis(2024, 3, 5), localPath = file.path)
        storeBaby("豆豆", millis(2023, 1, 15))
        val gallery = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MiniGrowth")
        // Reads every file in DCIM/MiniGrowth. orEmpty turns the null that listFiles returns for a
        // missing directory into an empty list.
        fun saved() = gallery.listFiles().orEmpty().map { it.readBytes().toList() }

        val viewer = openViewer()
        tap(viewer, "保存")
        // The first save must land before paging, so each button press is tied to exactly one of
        // the two photos.
        waitFor { saved().isNotEmpty() }
        // Page 1 holds the other photo. The set comparison below accepts the two copies in either
        // order.
        viewer.pager.currentItem = 1
        tap(viewer, "保存")
        waitFor { saved().size > 1 }
        idle()

        assertEquals(setOf(listOf<Byte>(5, 6, 7), listOf<Byte>(1, 2, 3, 4)), saved().toSet())
        // A count of two, with two toasts and two media-scanner broadcasts, shows each photo was
        // saved exactly once. The viewer not finishing shows that saving keeps it open.
        assertEquals(2, saved().size)
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存到 "))
        assertEquals(2, shadowOf(app).broadcastIntents.count { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
        assertFalse(viewer.isFinishing)
    }

    @Test
    fun deletingACloudPhotoRemovesItOnTheServerAndHere() {
        val server = CloudTesting.start()
        grantPermissions()
        val userId = CloudTesting.signUp()
        val url = upload(userId, byteArrayOf(1, 2, 3))
        // Confirms the upload reached the server, so the later null check proves a deletion rather
        // than a missing upload.
        assertNotNull(server.`object`(url))
        val baby = storeBaby("朵朵", millis(2024, 1, 15))
        storePhoto(baby, "p1", millis(2024, 3, 5), cloudUrl = url)

        // offline the photo stays, here and on the server, and the user is told why
        CloudTesting.offline {
            tap(openViewer(), "删除")
            waitFor { ShadowToast.getTextOfLatestToast() == "加载失败，请检查网络连接" }
        }
        // After the failed offline delete, the baby's local photo row is still there.
        assertEquals(1, PhotoRepository.getInstance().queryByBabyId(baby.id).size)
        // Closes the first main screen so the next openViewer launches a fresh one.
        MainScreenTesting.close()

        tap(openViewer(), "删除")

        waitFor { PhotoRepository.getInstance().queryByBabyId(baby.id).isEmpty() }
        // The server object is gone only once the local row has also disappeared.
        assertNull(server.`object`(url))
    }
}
