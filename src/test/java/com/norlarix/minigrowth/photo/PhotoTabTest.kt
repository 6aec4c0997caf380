/*
 * Checks the photo tab of the main screen: the album header, photos grouped by day, scrolling to a
 * month chosen in the calendar drawer, and the round head avatar. Babies and photos are stored
 * locally through MainScreenTesting, with every date counted from a birthday set relative to now.
 * That keeps the expected ages the same whenever the tests run. A fixed 360×640dp xhdpi screen
 * keeps dp positions the same in pixels.
 */
package com.norlarix.minigrowth.photo

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.norlarix.minigrowth.MainScreenTesting
import com.norlarix.minigrowth.MainScreenTesting.grantPermissions
import com.norlarix.minigrowth.MainScreenTesting.idle
import com.norlarix.minigrowth.MainScreenTesting.launch
import com.norlarix.minigrowth.MainScreenTesting.storeBaby
import com.norlarix.minigrowth.MainScreenTesting.storePhoto
import com.norlarix.minigrowth.MainScreenTesting.texts
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.fragment.BabyPhotoFragment
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhotoTabTest {

    @After
    fun close() = MainScreenTesting.close()


    /** Born 1 year, 2 months and 3 days ago. */
    private val birthday = Calendar.getInstance().apply {
        // Counted back from the current time, so the age label always reads 1岁2个月.
        add(Calendar.YEAR, -1); add(Calendar.MONTH, -2); add(Calendar.DAY_OF_MONTH, -3)
    }

    /**
     * Works on a clone each call so the shared birthday never moves. For example, afterBirth(1,
     * 19) is one month and 19 days after birth.
     */
    private fun afterBirth(months: Int, days: Int) = (birthday.clone() as Calendar).apply {
        add(Calendar.MONTH, months); add(Calendar.DAY_OF_MONTH, days)
    }.timeInMillis

    /**
     * The same yyyy.MM.dd form as the album's date labels.
     */
    private fun day(millis: Long) = SimpleDateFormat("yyyy.MM.dd").format(millis)

    @Before
    fun signedUp() {
        CloudTesting.start()
        grantPermissions()
        CloudTesting.signUp()
    }

    @Test
    fun albumShowsNameAgeAndPhotosByDayWithTheBabysAge() {
        val baby = storeBaby("朵朵", birthday.timeInMillis)
        storePhoto(baby, "p1", afterBirth(0, 5))
        storePhoto(baby, "p2", afterBirth(1, 19))
        // p3 falls one minute after p2 on the same day, so both appear under one day header.
        storePhoto(baby, "p3", afterBirth(1, 19) + 60_000)

        val main = launch()

        assertEquals("朵朵", main.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("1岁2个月", main.findViewById<TextView>(R.id.tv_birthday).text.toString())
        assertEquals("共有3张照片", main.findViewById<TextView>(R.id.tv_photo_num).text.toString())
        val album = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Newest day first, each day showing the baby's age on that day and then its date. Two day
        // headers plus three photos make the 5 adapter items.
        assertEquals(listOf("1个月19天", day(afterBirth(1, 19)), "5天", day(afterBirth(0, 5))), texts(album))
        assertEquals(5, album.adapter!!.itemCount)
    }

    @Test
    fun aDateInTheDrawerScrollsTheAlbumToIt() {
        val baby = storeBaby("朵朵", birthday.timeInMillis)
        (0..13).forEach { storePhoto(baby, "p$it", afterBirth(it, 2)) }
        val twin = storeBaby("豆豆", birthday.timeInMillis)
        (0..13).forEach { storePhoto(twin, "t$it", afterBirth(it, 2)) }
        val main = launch()
        // The babies' album pages sit in the child fragment managers of the main screen's
        // fragments.
        val pages = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        // Only the shown page has userVisibleHint true, and single fails unless exactly one page
        // matches.
        fun album(shown: Boolean) = pages.filterIsInstance<BabyPhotoFragment>().single { it.userVisibleHint == shown }
                .view!!.findViewById<RecyclerView>(R.id.recyclerView)

        main.findViewById<android.view.View>(R.id.iv_calendar).performClick()
        idle()
        val drawer = main.findViewById<ViewGroup>(R.id.nav_view).findViewById<RecyclerView>(R.id.recyclerView)
        // Finds the drawer entry reading 3个月 among the bound rows.
        val month3 = (0 until drawer.childCount).map { drawer.getChildAt(it) as TextView }.single { it.text == "3个月" }
        month3.performClick()
        idle()

        val album = album(shown = true)
        // dp2px(60f) is 120px at xhdpi. The row whose top sits there must carry the date three
        // months and two days after birth.
        val atTop = (0 until album.childCount).map { album.getChildAt(it) }.single { it.top == SizeUtils.dp2px(60f) }
        assertEquals(day(afterBirth(3, 2)), atTop.findViewById<TextView>(R.id.subTitle).text.toString())
        // the other baby's page stays where it was
        assertEquals(0, (album(shown = false).layoutManager as GridLayoutManager).findFirstVisibleItemPosition())
    }

    /** The picture an image view ends on (the last layer of a cross-fade). */
    private fun shown(view: ImageView): Bitmap? {
        // For a cross-fade the last layer is the final image, and any other drawable is taken as
        // it is. A drawable that is not a bitmap gives null.
        val drawable: Drawable? = view.drawable.let { if (it is TransitionDrawable) it.getDrawable(it.numberOfLayers - 1) else it }
        return (drawable as? BitmapDrawable)?.bitmap
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAvatarShowsRoundAndABabyWithoutOneShowsThePlaceholder() {
        Glide.tearDown() // it would keep the application (and density) of an earlier test
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        // An 80×80 solid red PNG in the cache directory becomes the first baby's avatar.
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
        val baby = storeBaby("朵朵", birthday.timeInMillis)
        BabyRepository.getInstance().babyDao.updateBaby(baby.apply { avatar = image.path })
        // A second baby, born one second earlier, gets no avatar.
        storeBaby("豆豆", birthday.timeInMillis - 1000)
        val placeholder = (RuntimeEnvironment.getApplication().getDrawable(R.mipmap.ic_avator_circle) as BitmapDrawable).bitmap

        val main = launch()

        assertEquals("朵朵", main.findViewById<TextView>(R.id.tv_name).text.toString())
        val head = main.findViewById<ImageView>(R.id.iv_head)
        // Waits until the loaded image has replaced the placeholder.
        CloudTesting.waitFor { shown(head)?.sameAs(placeholder) == false }
        val avatar = shown(head)!!
        // A transparent corner and a red centre show the square image was drawn round.
        assertEquals(0, Color.alpha(avatar.getPixel(0, 0)))
        assertEquals(Color.RED, avatar.getPixel(avatar.width / 2, avatar.height / 2))
        // The other baby's head shows exactly the placeholder bitmap.
        assertTrue(shown(main.findViewById(R.id.iv_head_more))!!.sameAs(placeholder))
    }
}
