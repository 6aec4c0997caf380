/*
 * Checks that photos picked from the gallery through the photo tab's more menu are added to the
 * baby and start the upload service. The test signs up, creates one album, fills the fake gallery
 * with three files and launches the main screen. It then picks two of them and checks the DAO and
 * the services the app started.
 */
package com.norlarix.minigrowth.photo.fragment

import android.view.View
import com.norlarix.minigrowth.MainScreenTesting
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.PickerTesting
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.signUp
import com.norlarix.minigrowth.repository.service.UploadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AddBabyPhotoTest {

    @After
    fun tearDown() {
        MainScreenTesting.close()
    }

    @Test
    fun photosPickedFromTheGalleryAreAddedToTheBabyAndTheUploadStarts() {
        val app = RuntimeEnvironment.getApplication()
        CloudTesting.start()
        signUp()
        await(BabyRepository.getInstance().createAlbum("F", "1577836800000"))
        val babyId = BabyRepository.getInstance().queryAllBaby().single().id
        // Each file is filled with its own index byte (0, 1 or 2), so the three files differ in
        // content.
        val files = (0..2).map { File(app.cacheDir, "IMG_$it.jpg").apply { writeBytes(ByteArray(100) { _ -> it.toByte() }) } }
        PickerTesting.gallery(*files.toTypedArray())
        MainScreenTesting.grantPermissions()
        val main = MainScreenTesting.launch()

        // the photo tab's more menu: upload photos
        main.findViewById<View>(R.id.iv_more).performClick()
        // The more menu opens as a popup window, and its item_update entry opens the picker.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.item_update).performClick()
        // Picks images 0 and 2, so the middle file must not be added.
        PickerTesting.pick(main, 0, 2)

        val photos = BabyRepository.getInstance().photoDao.getFacePhotosByBabyId(babyId)
        assertEquals(setOf(files[0].path, files[2].path), photos.map { it.localPath }.toSet())
        // Drains every recorded service start, since other services may have been started before
        // the upload service.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertTrue(started.any { it.component?.className == UploadService::class.java.name })
    }
}
