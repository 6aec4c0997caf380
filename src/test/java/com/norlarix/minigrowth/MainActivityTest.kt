/*
 * Drives MainActivity through the flows a user meets: the start gate, a sign-out on an expired
 * token, and adding a second baby. Each test starts the stub cloud with CloudTesting and builds
 * state through MainScreenTesting, whose open, launch and relaunch record every MainActivity so
 * close() can destroy them after each test. started() takes the next intent an activity started,
 * so loops over it drain the record. Services and bus events are counted through Robolectric's
 * application shadow and RxBus.
 */
package com.norlarix.minigrowth

import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.luck.picture.lib.PictureSelectorActivity
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.MainScreenTesting.grantPermissions
import com.norlarix.minigrowth.MainScreenTesting.launch
import com.norlarix.minigrowth.MainScreenTesting.open
import com.norlarix.minigrowth.MainScreenTesting.started
import com.norlarix.minigrowth.MainScreenTesting.storeBaby
import com.norlarix.minigrowth.MainScreenTesting.texts
import com.norlarix.minigrowth.plugin.BabyFlutterActivity
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.TokenExpiredEvent
import com.norlarix.minigrowth.repository.service.ScanService
import com.norlarix.minigrowth.repository.service.UploadService
import io.flutter.plugin.common.MethodCall
import io.flutter.view.FlutterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {

    @After
    fun close() = MainScreenTesting.close()

    @Test
    fun gateLeadsThroughPermissionsLoginAndBabySetupToTheMainScreen() {
        CloudTesting.start()
        // Starts from a signed-out account, whatever an earlier test left behind.
        AccountManager.getInstance().clear()
        // Each step opens a fresh MainActivity, expects it to finish at once, and returns the
        // intent it handed on to.
        fun redirect(): android.content.Intent {
            val main = open()
            assertTrue(main.isFinishing)
            return started(main)!!
        }
        // Without permissions the gate sends the user to OpenPermissionActivity first.
        assertEquals(OpenPermissionActivity::class.java.name, redirect().component!!.className)

        grantPermissions()
        // With permissions but no account, the gate goes to the Flutter page on its login route.
        val login = redirect()
        assertEquals(BabyFlutterActivity::class.java.name, login.component!!.className)
        assertEquals(BabyFlutterActivity.ROUTE_LOGIN, login.getStringExtra(BabyFlutterActivity.EXTRA_ROUTE))

        CloudTesting.signUp()
        // Signed up but with no baby, the gate picks the setup route.
        assertEquals(BabyFlutterActivity.ROUTE_SETUP, redirect().getStringExtra(BabyFlutterActivity.EXTRA_ROUTE))

        storeBaby("朵朵", MainScreenTesting.millis(2024, 1, 15))
        // With a baby stored, MainActivity stays open and shows its name.
        val main = launch()
        assertFalse(main.isFinishing)
        assertTrue(texts(main).contains("朵朵"))
    }

    @Test
    fun anExpiredTokenSignsOutToOneLoginPage() {
        CloudTesting.start()
        grantPermissions()
        CloudTesting.signUp()
        storeBaby("朵朵", MainScreenTesting.millis(2024, 1, 15))
        val main = launch()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        fun services(next: () -> android.content.Intent?) = generateSequence(next).map { it.component!!.className }.toList()
        // Drains the services started at launch, so the check further down sees only ones started
        // after the sign-out.
        services { app.nextStartedService }
        val expired = AtomicInteger()
        // Counts every TokenExpiredEvent posted, whichever screen posts it.
        val counting = RxBus.getDefault().toObservable(TokenExpiredEvent::class.java).subscribe { expired.incrementAndGet() }
        // The stub server rejects this token, so the next requests fail as expired.
        AccountManager.getInstance().storage.token = "expired"

        // 我的 asks the server twice with it
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_mine
        // Waits for both rejections before looking at the screens they started.
        CloudTesting.waitFor { expired.get() == 2 }
        MainScreenTesting.idle()
        val pages = mutableListOf<String?>()
        // Drains every activity the main screen started: MainActivity intents go back to the
        // running screen the way a device would, and the routes of all other pages are kept.
        while (true) {
            val intent = started(main) ?: break
            if (intent.component!!.className == MainActivity::class.java.name) MainScreenTesting.relaunch(intent)
            else pages.add(intent.getStringExtra(BabyFlutterActivity.EXTRA_ROUTE))
        }

        // Two expiries still lead to a single login page.
        assertEquals(listOf(BabyFlutterActivity.ROUTE_LOGIN), pages)
        assertTrue(main.isFinishing)
        // The account is signed out and the stored babies are gone.
        assertFalse(AccountManager.getInstance().isVerified)
        assertTrue(BabyRepository.getInstance().queryAllBaby().isEmpty())
        // the scan and the upload stopped before the tables were cleared, and nothing started
        assertEquals(emptyList<String>(), services { app.nextStartedService })
        // Both the scan and the upload services were stopped.
        assertTrue(services { app.nextStoppedService }.containsAll(listOf(ScanService::class.java.name, UploadService::class.java.name)))
        // The counter is still subscribed to the shared bus, so it is disposed here.
        counting.dispose()
    }

    @Test
    fun aBabyAddedFromTheMoreMenuJoinsTheOneMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        CloudTesting.start()
        grantPermissions()
        CloudTesting.signUp()
        // An album already exists in the cloud before launch, so the main screen opens with one
        // baby.
        CloudTesting.await(BabyRepository.getInstance().createAlbum("F", "1577836800000"))
        val main = launch()

        // ⋯ → 添加宝宝, and the page creates the album
        main.findViewById<View>(R.id.iv_more).performClick()
        // The more button shows a popup; its add item starts the Flutter page.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.item_add).performClick()
        // The page is built from the intent the main screen started, as the device would start it.
        val page = Robolectric.buildActivity(BabyFlutterActivity::class.java, started(main)).setup().get()
        val flutter = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FlutterView
        // The page's first child shows the route it was started with, here the add-baby one.
        assertEquals(BabyFlutterActivity.ROUTE_ADD_BABY, flutter.text.toString())
        // Calls the page's createAlbum method, as the Flutter side would, with the new baby's
        // arguments.
        flutter.send("flutter_baby_plugin/receive", MethodCall("createAlbum", listOf("1", "1609459200000"))) {}
        CloudTesting.waitFor { page.isFinishing }
        // The page finishes and hands on to MainActivity; relaunch returns the running main
        // screen, so no second one opens.
        assertSame(main, MainScreenTesting.relaunch(started(page)!!))
        MainScreenTesting.idle()

        // The pager now holds a page for each of the two babies.
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        main.findViewById<View>(R.id.iv_more).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.item_update).performClick()
        // The update item starts the photo picker exactly once among the intents drained.
        assertEquals(1, generateSequence { started(main) }.count { it.component!!.className == PictureSelectorActivity::class.java.name })
    }
}
