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
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PhotoViewerTest {

    @After
    fun close() = MainScreenTesting.close()

    /** Opens the album's only photo in the viewer and taps one of its buttons. */
    private fun tapInViewer(button: String) {
        val main = launch()
        val album = main.findViewById<RecyclerView>(R.id.recyclerView)
        album.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val viewer = Robolectric.buildActivity(PhotoViewerActivity::class.java, started(main)).setup().get()
        val buttons = mutableListOf<Button>()
        fun collect(view: android.view.View) {
            if (view is Button) buttons.add(view)
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(viewer.window.decorView)
        buttons.single { it.text == button }.performClick()
        idle()
    }

    @Test
    fun savingCopiesThePhotoIntoTheGallery() {
        CloudTesting.start()
        grantPermissions()
        CloudTesting.signUp()
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        storePhoto(storeBaby("朵朵", millis(2024, 1, 15)), "p1", millis(2024, 3, 5), localPath = file.path)

        tapInViewer("保存")

        // (a screen another test left open may save it as well)
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MiniGrowth").listFiles()!!.first()
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), saved.readBytes())
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE && it.data!!.path == saved.path
        })
    }

    @Test
    fun deletingACloudPhotoRemovesItOnTheServerAndHere() {
        val server = CloudTesting.start()
        grantPermissions()
        val userId = CloudTesting.signUp()
        val proof = await(UserRepository.getInstance().applyToken()).single().data
        val url = "${proof.bucketAddr}user_$userId/photo/p1"
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            setRequestProperty("x-security-token", proof.securityToken)
            outputStream.use { it.write(byteArrayOf(1, 2, 3)) }
            assertEquals(200, responseCode)
        }
        assertNotNull(server.`object`(url))
        val baby = storeBaby("朵朵", millis(2024, 1, 15))
        storePhoto(baby, "p1", millis(2024, 3, 5), cloudUrl = url)

        tapInViewer("删除")

        waitFor { PhotoRepository.getInstance().queryByBabyId(baby.id).isEmpty() }
        assertNull(server.`object`(url))
    }
}
