/*
 * Tests the baby details screen against the cloud test server: editing name, sex and birthday,
 * picking an avatar, and deleting the baby. setUp starts the server, signs up and creates one
 * album, so exactly one local baby exists, and keeps its id. open starts the screen with that id,
 * and serverBaby reads the server's copy back by logging in again. Each test acts through views,
 * waits for the screen to finish, then checks both the local repository and the server.
 */
package com.norlarix.minigrowth.photo.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.PickerTesting
import com.norlarix.minigrowth.photo.dialog.BabyDeleteDialog
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.signUp
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.stub.server.AppServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BabyInfoActivityTest {

    /**
     * A getter, so each access asks for the repository instance current at that moment.
     */
    private val babies get() = BabyRepository.getInstance()
    private lateinit var server: AppServer
    private lateinit var userId: String
    private lateinit var babyId: String

    @Before
    fun setUp() {
        server = CloudTesting.start()
        userId = signUp()
        // The album is created with sex "F". The first test relies on this when it expects the
        // girl option to start selected.
        await(babies.createAlbum("F", "1577836800000"))
        // single throws unless the album produced exactly one local baby.
        babyId = babies.queryAllBaby().single().id
    }

    /** The screen as the photo tab opens it. */
    private fun open(): BabyInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity::class.java)
            .putExtra("extra_baby_id", babyId)
        return Robolectric.buildActivity(BabyInfoActivity::class.java, intent).setup().get()
    }

    /**
     * Logs in again as the signed-up user and takes the one baby the login returns; single throws
     * unless there is exactly one.
     */
    private fun serverBaby() = await(UserRepository.getInstance().login(userId, "1")).single().data.babyInfo.single()

    @Test
    fun nameSexAndBirthdayAreSavedLocallyAndOnTheServerAndAnEmptyNameIsRefused() {
        val activity = open()
        assertTrue(activity.findViewById<TextView>(R.id.tv_sex_girl).isSelected)

        activity.findViewById<EditText>(R.id.et_name).setText("")
        activity.findViewById<TextView>(R.id.ok).performClick()
        // Runs the main looper so the toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("宝贝姓名不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // The refused save left the server's name untouched.
        assertEquals("宝宝", serverBaby().babyName)

        activity.findViewById<EditText>(R.id.et_name).setText("团团")
        activity.findViewById<TextView>(R.id.tv_sex_boy).performClick()
        activity.findViewById<TextView>(R.id.tv_birthday).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so (2021, 4, 6) shows as 2021-05-06.
        picker.updateDate(2021, 4, 6)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2021-05-06", activity.findViewById<TextView>(R.id.tv_birthday).text.toString())
        activity.findViewById<TextView>(R.id.ok).performClick()

        waitFor { activity.isFinishing }
        // The expected birthday is midnight of 2021-05-06 in the default time zone, as epoch
        // millis in a string. Both the local and the server values must match it exactly.
        val birthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2021-05-06").time.toString()
        val baby = babies.queryBabyById(babyId)!!
        assertEquals("团团", baby.name)
        // Choosing the boy option stores sex "M".
        assertEquals("M", baby.sex)
        assertEquals(birthday, baby.birthday)
        val onServer = serverBaby()
        assertEquals("团团", onServer.babyName)
        assertEquals("M", onServer.babySex)
        assertEquals(birthday, onServer.birthday)
    }

    @Test
    fun aPickedAvatarIsUploadedToTheStoreAndSentWithTheDetails() {
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.jpg")
        // Writes a real 40x40 JPEG so the picked avatar is a decodable image with content to
        // upload.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, image.outputStream())
        PickerTesting.gallery(image)
        val activity = open()

        activity.findViewById<View>(R.id.iv_avatar).performClick()
        // Checks index 0, the only image in the gallery, and hands the picker's result back to the
        // screen.
        PickerTesting.pick(activity, 0)
        activity.findViewById<TextView>(R.id.ok).performClick()

        waitFor { activity.isFinishing }
        val avatar = babies.queryBabyById(babyId)!!.avatar!!
        // The saved avatar is a URL under the test store, its object there is non-empty, and the
        // same URL reached the server as profilePhoto.
        assertTrue(avatar.startsWith(server.storeUrl()))
        assertTrue(server.`object`(avatar)!!.isNotEmpty())
        assertEquals(avatar, serverBaby().profilePhoto)
    }

    @Test
    fun theBabyIsDeletedOnTheServerThenItsLocalRows() {
        // A face photo row for this baby lets the test show that deletion also clears the baby's
        // photo rows.
        babies.photoDao.insertFacePhoto(FacePhoto(id = "photo", babyId = babyId, photoHash = "hash"))
        val activity = open()

        activity.findViewById<View>(R.id.iv_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BabyDeleteDialog
        dialog.findViewById<TextView>(R.id.del)!!.performClick()

        waitFor { activity.isFinishing }
        assertNull(babies.queryBabyById(babyId))
        assertTrue(babies.photoDao.getFacePhotosByBabyId(babyId).isEmpty())
        assertTrue(await(UserRepository.getInstance().login(userId, "1")).single().data.babyInfo.isEmpty())
    }
}
