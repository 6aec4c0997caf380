/*
 * Tests the plugin channel between the Flutter page and the app: token queries, login and album
 * creation, avatar upload, stream listening, third-party login and the permission screen. Before
 * each test the account is cleared, so no token exists. The login page is then opened through
 * BabyFlutterLauncher and built from the intent it started. call sends a MethodCall on a channel
 * and returns whatever the handler replied synchronously.
 */
package com.norlarix.minigrowth.plugin

import android.Manifest
import android.app.Activity
import android.view.ViewGroup
import com.norlarix.minigrowth.MainActivity
import com.norlarix.minigrowth.OpenPermissionActivity
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.account.AccountManager
import com.norlarix.minigrowth.repository.account.UserInfo
import com.norlarix.minigrowth.repository.cloud.CloudTesting
import com.norlarix.minigrowth.repository.cloud.CloudTesting.await
import com.norlarix.minigrowth.repository.cloud.CloudTesting.waitFor
import com.norlarix.minigrowth.util.PermissionManager
import io.flutter.plugin.common.MethodCall
import io.flutter.view.FlutterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The plugin channel driven the way the Flutter page drives it. */
@RunWith(RobolectricTestRunner::class)
class FlutterPluginTest {
    private lateinit var page: Activity

    @Before
    fun openLoginPage() {
        CloudTesting.start()
        // Clearing the account ensures getToken starts with no token.
        AccountManager.getInstance().clear()
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // openLogin's start is only recorded, so the page is built from the intent taken on the
        // next line.
        BabyFlutterActivity.BabyFlutterLauncher.openLogin(launcher)
        val intent = shadowOf(launcher).nextStartedActivity
        page = Robolectric.buildActivity(BabyFlutterActivity::class.java, intent).setup().get()
    }

    private fun call(method: String, arguments: Any? = null, channel: String = "flutter_baby_plugin/receive"): Any? {
        val view = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FlutterView
        // Guards that the page shown is the login route before any call is sent.
        assertEquals("loginMainPage", view.text.toString())
        var reply: Any? = null
        // The reply callback is captured directly; a handler that answers later or never leaves
        // the result null.
        view.send(channel, MethodCall(method, arguments)) { reply = it }
        return reply
    }

    /**
     * Class name of the next activity the page started, or null when there is none.
     */
    private fun nextStarted() = shadowOf(page).nextStartedActivity?.component?.className

    @Test
    fun getTokenAnswersWithAndWithoutAToken() {
        // With no token, the reply carries isSuccess false and no token key.
        assertEquals(mapOf("isSuccess" to false), call("getToken"))
        AccountManager.getInstance().login(UserInfo(token = "t-1", userId = "u-1"))
        assertEquals(mapOf("isSuccess" to true, "token" to "t-1"), call("getToken"))
    }

    @Test
    fun setUserInfoOfLoginStoresTheAccountAndBabiesAndOpensTheMainScreen() {
        // Shaped like the Flutter side's login result: user fields plus a list of baby maps.
        val login = mapOf(
            "userInfo" to mapOf("token" to "t-2", "userId" to "u-2", "nickname" to "妈妈"),
            "babyInfo" to listOf(mapOf("babyId" to "b-1", "babyName" to "团团", "birthday" to "2020-01-02", "babySex" to "1"))
        )
        call("setUserInfoOfLogin", login)
        assertEquals("t-2", AccountManager.getInstance().getToken())
        assertEquals(listOf("团团"), BabyRepository.getInstance().queryAllBaby().map { it.name })
        assertEquals(MainActivity::class.java.name, nextStarted())
        // The page finishes after starting the main screen.
        assertTrue(page.isFinishing)
    }

    @Test
    fun createAlbumCreatesTheBabyOnTheServerAndLocallyThenOpensTheMainScreen() {
        val userId = CloudTesting.signUp()
        // Arguments are [sex, birthday]; both are stored locally exactly as given.
        call("createAlbum", listOf("2", "2021-03-04"))
        waitFor { page.isFinishing }
        val local = BabyRepository.getInstance().queryAllBaby().single()
        assertEquals("2021-03-04", local.birthday)
        assertEquals("2", local.sex)
        val onServer = await(UserRepository.getInstance().login(userId, "1")).single().data.babyInfo
        assertEquals(listOf(local.id), onServer.map { it.babyId })
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun anAvatarSetOfflineIsDropped() {
        CloudTesting.signUp()
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2)) }
        // There are no assertions: the offline avatar call must return without throwing.
        CloudTesting.offline { call("setUserAvatar", avatar.path) }
    }

    @Test
    fun thePageListensToTheSendStreamAndCancelsItWithoutArguments() {
        // Both calls carry no arguments; the test passes if neither throws.
        call("listen", channel = "flutter_baby_plugin/send")
        call("cancel", channel = "flutter_baby_plugin/send")
    }

    @Test
    fun loginQQThenLoginWeixinAnswerEachWithItsOwnTypeAndAccount() {
        val qq = call("loginQQ") as Map<*, *>
        val weixin = call("loginWeixin") as Map<*, *>
        // QQ answers with thirdType "3" and Weixin with "1". Each userName has its own prefix, and
        // the two thirdIds are non-empty and distinct.
        assertEquals("3", qq["thirdType"])
        assertEquals("1", weixin["thirdType"])
        assertTrue((qq["userName"] as String).startsWith("qq_"))
        assertTrue((weixin["userName"] as String).startsWith("weixin_"))
        assertFalse((qq["thirdId"] as String).isEmpty())
        assertFalse(qq["thirdId"] == weixin["thirdId"])
        assertEquals("", weixin["headImg"])
    }

    @Test
    fun permissionScreenMovesOnOnlyOnceAllAreGranted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(*PermissionManager.PERMISSIONS)
        val screen = Robolectric.buildActivity(OpenPermissionActivity::class.java).setup().get()
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // IntArray(3) is all zeros, which equals PERMISSION_GRANTED. Because the screen still
        // stays open with only read-storage granted, it must check the real grant state rather
        // than the results passed in.
        screen.onRequestPermissionsResult(1, PermissionManager.PERMISSIONS, IntArray(3))
        assertFalse(screen.isFinishing)
        assertFalse(MainActivity::class.java.name in startedBy(screen))
        app.grantPermissions(*PermissionManager.PERMISSIONS)
        screen.onRequestPermissionsResult(1, PermissionManager.PERMISSIONS, IntArray(3))
        assertTrue(screen.isFinishing)
        assertTrue(MainActivity::class.java.name in startedBy(screen))
    }

    /** The activities started so far, the permission requests among them. */
    private fun startedBy(activity: Activity): List<String?> {
        // Drains every recorded start, so repeated calls see only starts made since the previous
        // call.
        return generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
    }
}
